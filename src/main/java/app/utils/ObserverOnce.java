package app.utils;

import androidx.lifecycle.Observer;

public final /* synthetic */ class ObserverOnce implements Observer {
    public final /* synthetic */ ContactListData owner;
    public final /* synthetic */ Observer observer;

    public ObserverOnce(ContactListData contactListData, Observer observer) {
        this.owner = contactListData;
        this.observer = observer;
    }

    /**
     * Values that arrive while pending is false are dropped, not queued. compareAndSet ensures
     * that only one of several near-simultaneous values is forwarded each time the flag is set.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object t) {
        ContactListData contactListData = this.owner;
        Observer delegate = this.observer;
        // Forward only the first change after the pending flag was set
        if (contactListData.pending.compareAndSet(true, false)) {
            delegate.onChanged(t);
        }
    }
}
