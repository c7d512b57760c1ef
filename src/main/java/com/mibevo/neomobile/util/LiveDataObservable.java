package com.mibevo.neomobile.util;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlinx.coroutines.flow.Flow;

/**
 * The old screens' bridge from the current app's LiveData and flows to RxJava 2.
 */
public final class LiveDataObservable {

    private LiveDataObservable() {
    }

    /** Each value the LiveData holds, observed while subscribed. Subscribe on the main thread. */
    public static <T> Observable<T> of(LiveData<T> data) {
        return Observable.create(emitter -> {
            Observer<T> observer = emitter::onNext;
            data.observeForever(observer);
            emitter.setCancellable(() -> data.removeObserver(observer));
        });
    }

    /** Each value of the flow, read through a LiveData of its own per subscriber, on the main thread. */
    public static <T> Observable<T> onMainThread(Flow<T> flow) {
        return Observable.defer(() -> of(FlowLiveDataConversions.asLiveData(flow)))
                .subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
