// Stand-in for androidx.databinding.ObservableField (databinding-runtime), which no registry serves.
package androidx.databinding;

import java.io.Serializable;

/** A value holder that tells its callbacks when set to a different value. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
