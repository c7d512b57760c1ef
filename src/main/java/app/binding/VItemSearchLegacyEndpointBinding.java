/*
 * Binds a legacy endpoint row in search results to a MibevoRoom and a SearchViewModel. The room
 * supplies the title text and the icon's selected state, and the listener's connected LiveData
 * sets the icon's enabled state. On 720 screens the container is selected when the observable text
 * equals the plain text value. Tapping the icon reaches onViewClick, which calls
 * toggleRoomFavorite on the listener. Setters and observed changes set dirty bits and schedule a
 * rebind, and executeBindings then updates only the views those bits touch.
 */
package app.binding;

import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.base.views.MibevoConstraintLayout;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import app.search.SearchViewModel;
import app.extensions.ContextExtensions;
import app.mibevo.MibevoRoom;

public class VItemSearchLegacyEndpointBinding extends ImageTextItemBinding implements ViewClickListener.ClickHandler {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the legacy icon is located by id; it fills slot 3.
        sViewsWithIds.put(R.id.legacy_icon, 3);
    }
    // listeners
    public final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 listener.getConnected() changed, 0x2 textObservable, 0x4 viewModel, 0x8 text, 0x10
     * listener, 0x20 rebind everything. 0x40 and 0x80 mark the screen branch inside
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public VItemSearchLegacyEndpointBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VItemSearchLegacyEndpointBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: the connected LiveData in 0, textObservable in 1.
        super(bindingComponent, root, 2
        , (AppCompatImageView) bindings[2]
        , (MibevoConstraintLayout) bindings[0]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
        this.iconView.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);

        root.setTag(R.id.dataBinding,this);
        // Source id 1 is the only one; onViewClick does not check it.
        this.clickListener = new ViewClickListener(this,1);
        synchronized(this) {
            // 0x20 makes the first pass attach the click listener and read every input.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(MibevoRoom viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTextObservable(ObservableField<String> textObservable) {
        // Registers the ObservableField in slot 1 before storing it, so its later changes arrive
        // through onFieldChange and set 0x2. Passing null drops the old registration.
        super.updateRegistration(1, textObservable);
        this.textObservable = textObservable;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setListener(SearchViewModel listener) {
        this.listener = listener;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Passes the current room, which may be null, to toggleRoomFavorite. A click while no listener
     * is set does nothing.
     */
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MibevoRoom viewModel = this.viewModel;
        // listener
        SearchViewModel listener = this.listener;


        viewModelJavaLangObjectNull = (listener) != (null);
        if (viewModelJavaLangObjectNull) {


            listener.toggleRoomFavorite(viewModel);
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock so changes arriving mid-pass schedule
        // another one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        MibevoRoom viewModel = this.viewModel;
        // textObservable
        ObservableField textObservable = this.textObservable;
        // text
        String text = this.text;
        // listener
        SearchViewModel listener = this.listener;
        // on 720 screens: textValue.equals(text), otherwise false
        boolean containerVisible = false;
        // viewModel.name
        String viewModelName;
        // viewModel.favorite
        boolean viewModelFavorite;

        // 0x24 means viewModel set or full rebind. Name and favorite are plain reads, not
        // observed, so changes inside the room reach the views only after setViewModel or
        // invalidateAll. A null room gives a null title and a false favorite.
        if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {
            // read viewModel.name
            viewModelName = viewModel.getName();
            // read viewModel.favorite
            viewModelFavorite = viewModel.getFavorite();
        } else {
            viewModelFavorite = false;
            viewModelName = null;
        }
        // 0x2a means textObservable, text or full rebind, the only inputs of the container state.
        // This step sets 0x80 on 720 screens and 0x40 otherwise.
        if ((dirtyFlags & 0x2aL) != 0) {
            if (ContextExtensions.isScreen720(getRoot().getContext())) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        // ViewDataBinding.safeUnbox(listener.getConnected())
        boolean androidxDatabindingViewDataBindingSafeUnboxBooleanListenerIsConnected;
        // 0x31 means connected changed, listener set or full rebind. A missing listener, LiveData
        // or value unboxes to false.
        if ((dirtyFlags & 0x31L) != 0) {
            // read listener.getConnected()
            LiveData<Boolean> listenerIsConnected = (listener != null) ? listener.getConnected() : null;
            // Moves slot 0's observer to the current listener's LiveData, or to nothing when there
            // is no listener.
            updateLiveDataRegistration(0, listenerIsConnected);

            // read ViewDataBinding.safeUnbox(listener.getConnected())
            androidxDatabindingViewDataBindingSafeUnboxBooleanListenerIsConnected = ViewDataBinding.safeUnbox(listenerIsConnected != null ? listenerIsConnected.getValue() : null);
        } else {
            androidxDatabindingViewDataBindingSafeUnboxBooleanListenerIsConnected = false;
        }

        // textValue.equals(text)
        boolean textValueEqualsText;
        // Example: textObservable holding "Lobby" with text "Lobby" gives true. A null field or a
        // null value gives false, even when text is also null.
        if ((dirtyFlags & 0x80L) != 0) {
            // textValue
            String textValue = null;
            if(textObservable != null) {
                // read the value of textObservable
                textValue = (String) textObservable.get();
            }

            // read textValue.equals(text)
            textValueEqualsText = textValue != null ? textValue.equals(text) : false;
        } else {
            textValueEqualsText = false;
        }
        // The screen is checked again here, so the container gets the comparison result only on
        // 720 screens and false elsewhere.
        if ((dirtyFlags & 0x2aL) != 0 && ContextExtensions.isScreen720(getRoot().getContext())) {
            containerVisible = textValueEqualsText;
        }
        // The click listener is attached only on a full rebind, since it is fixed at construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.iconView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBindingAdapters.setSelected(this.iconView, viewModelFavorite);
            this.titleView.setText(viewModelName);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingAdapters.setEnabled(this.iconView, androidxDatabindingViewDataBindingSafeUnboxBooleanListenerIsConnected);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            ViewBindingAdapters.setSelected(this.container, containerVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListenerIsConnected((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeTextObservable((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Both handlers accept only fieldId 0 and return true so the framework schedules a rebind.
     */
    private boolean onChangeListenerIsConnected(androidx.lifecycle.LiveData ListenerIsConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextObservable(ObservableField TextObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

}
