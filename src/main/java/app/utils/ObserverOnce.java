package app.utils;

import androidx.lifecycle.z_2;

public final /* synthetic */ class ObserverOnce implements z_2 {
    public final /* synthetic */ ContactListData owner;
    public final /* synthetic */ z_2 observer;

    public ObserverOnce(ContactListData contactListData, z_2 observer) {
        this.owner = contactListData;
        this.observer = observer;
    }

    /**
     * Values that arrive while pending is false are dropped, not queued. compareAndSet ensures
     * that only one of several near-simultaneous values is forwarded each time the flag is set.
     */
    @Override // androidx.lifecycle.z_2
    public final void d(Object t) {
        ContactListData contactListData = this.owner;
        z_2 delegate = this.observer;
        // Forward only the first change after the pending flag was set
        if (contactListData.pending.compareAndSet(true, false)) {
            delegate.d(t);
        }
    }
}
