package com.mibevo.neomobile.view;

import androidx.annotation.MainThread;

/**
 * A one-off event that may also fire without a value (trigger).
 */
public class LiveEvent<T> extends SingleLiveEvent<T> {

    @MainThread
    public void trigger() {
        setValue(null);
    }
}
