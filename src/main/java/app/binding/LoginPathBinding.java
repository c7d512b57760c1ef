/*
 * Binds the login path screen, where a button and a subtitle text are enabled only while the view
 * model's isConnected LiveData holds true. The subtitle's click (source id 1) logs and sets the
 * navigation screen state to Screen.Portal. The login button's click (source id 2) logs and emits
 * Unit on the view model's login state. Dirty bits are 0x1 for the observed LiveData, 0x2 for the
 * view model and 0x4 for a full rebind; only a full rebind attaches the click listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.auth.login_path.TabLayoutNoTouch;

import app.loginpath.LoginPathViewModel;
import app.navigation.Screen;
import kotlin.Unit;
import app.logging.Logger2;
import app.listeners.ViewClickListener;
import app.utils.LogLevel2;

public class LoginPathBinding extends LoginTabsBinding implements ViewClickListener.ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 6 are found by id. Slots 0 to 2 are the scroll view root, a text view and a
        // button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.bottom_guide, 6);
    }

    public long mDirtyFlags;
    public final View.OnClickListener mCallback20;
    public final View.OnClickListener mCallback21;
    public LoginPathBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private LoginPathBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Guideline) bindings[6]
                , (AppCompatButton) bindings[2]
                , (AppCompatImageView) bindings[3]
                , (AppCompatTextView) bindings[1]
                , (TabLayoutNoTouch) bindings[5]
                , (RecyclerView) bindings[4]
        );
        this.mDirtyFlags = -1L;
        this.loginButton.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.subtitleText.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // The ids select the branch in onViewClick; the listener wiring in executeBindings decides
        // which view gets which id.
        this.mCallback21 = new ViewClickListener(this, 2);
        this.mCallback20 = new ViewClickListener(this, 1);
        synchronized(this) {
            // 0x4 makes the first pass attach both listeners and read isConnected.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isConnected LiveData registered in executeBindings. A change sets
        // bit 0x1 and refreshes the enabled state.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsConnected((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsConnected(LiveData<Boolean> ViewModelIsConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginPathViewModel ViewModel) {
        // A new view model sets 0x2, so its isConnected LiveData is looked up and registered in
        // slot 0 on the next pass.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // Ids other than 1 and 2 do nothing, and a null view model makes either tap do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                LoginPathViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "signIn");
                    // Signing in starts at the portal screen.
                    viewModel.getNavigationManager().getScreenState().setValue(Screen.Portal);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                LoginPathViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "continueAsGuest");
                    // Unit carries no data, so only the fact of the emission matters to observers
                    // of the login state.
                    viewModel.getLoginState().setValue(Unit.INSTANCE);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        boolean conditionBooleanViewModelIsConnected = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginPathViewModel viewModel = this.viewModel;

        LiveData<Boolean> viewModelIsConnected = null;
        Boolean viewModelIsConnectedGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if(viewModel != null) {
                viewModelIsConnected = viewModel.isConnected();
            }
            // Also called with null, so a previous view model's LiveData stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelIsConnected);

            if(viewModelIsConnected != null) {
                viewModelIsConnectedGet = viewModelIsConnected.getValue();
            }
            // A null view model, null LiveData or unset value all give false, so both controls
            // start disabled until the value becomes true.
            conditionBooleanViewModelIsConnected = ViewDataBinding.safeUnbox(viewModelIsConnectedGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A disabled view does not deliver taps to its click listener, so neither action runs
            // while this is false.
            this.loginButton.setEnabled(conditionBooleanViewModelIsConnected);
            this.subtitleText.setEnabled(conditionBooleanViewModelIsConnected);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The login button maps to source id 2, the guest branch, and the subtitle to id 1,
            // the sign-in branch.
            this.loginButton.setOnClickListener(mCallback21);
            this.subtitleText.setOnClickListener(mCallback20);
        }
    }
}
