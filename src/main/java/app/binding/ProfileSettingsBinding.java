/*
 * Binds the profile and settings menu to a SettingsViewModel. Six LiveData values from the model
 * (contact, logged in, terms accepted, display name, can edit, selected section) are each
 * registered as an observed field, and each owns one dirty bit. A change arrives through
 * onFieldChange, sets its bit and schedules executeBindings, which refreshes only the views tied
 * to dirty bits. Replacing the model or a full refresh marks every group dirty. Seven menu entries
 * share onViewClick, keyed by source id: four select a section on the model, and three log a
 * message and launch a coroutine block in the model's scope.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.mibevo.MibevoContact;
import settings.GenerateDiagnosticsBlock;
import settings.LogOutBlock;
import app.settings.SettingsSection;
import app.settings.SettingsViewModel;
import settings.UpdateTosBlock;
import app.utils.LogLevel2;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class ProfileSettingsBinding extends StatusLayoutBinding implements ViewClickListener.ClickHandler {
    @NonNull
    public static final SparseIntArray ID_VIEWS = new SparseIntArray();

    static {
        // Only the avatar frame is found by view id, at index 13. Indexes 0 to 12 come from
        // binding tags, with 0 the root scroll view.
        ID_VIEWS.put(R.id.self_avatar, 13);
    }

    /**
     * Bits 0x1 to 0x20 follow local fields 0 to 5 (contact, logged in, terms accepted, display
     * name, can edit, selected item). 0x40 is a new view model and 0x80 a full refresh. The field
     * is only accessed under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final View.OnClickListener aboutClickListener;

    @NonNull
    public final View.OnClickListener integrationsClickListener;

    @NonNull
    public final View.OnClickListener logOutClickListener;

    @NonNull
    public final View.OnClickListener preferencesClickListener;

    @NonNull
    public final View.OnClickListener selfInfoClickListener;

    @NonNull
    public final View.OnClickListener updateTosClickListener;

    @NonNull
    public final View.OnClickListener diagnosticsClickListener;

    public ProfileSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, ID_VIEWS));
    }

    private ProfileSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observed fields, matching local ids 0 to 5 registered in executeBindings.
        super(bindingComponent, root, 6,
                (AppCompatImageView) bindings[3],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[2],
                (FrameLayout) bindings[13],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[7],
                (AppCompatButton) bindings[12],
                (AppCompatTextView) bindings[11],
                (LinearLayout) bindings[6],
                (ConstraintLayout) bindings[1],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[9],
                (AppCompatTextView) bindings[5]);

        logoImage.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        // The root scroll view is only untagged here, not kept as a field.
        ScrollView scrollView = (ScrollView) bindings[0];
        scrollView.setTag(null);

        firstLayout.setTag(null);
        secondLayout.setTag(null);
        actionButton.setTag(null);
        bodyText.setTag(null);
        thirdLayout.setTag(null);

        bodyLayout.setTag(null);
        fourthLayout.setTag(null);
        fifthLayout.setTag(null);

        footerText.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Source ids passed to onViewClick: 1 self info, 2 preferences, 3 integrations, 4 about, 5
        // terms update, 6 diagnostics, 7 log out. executeBindings attaches each listener to its
        // layout or button.
        integrationsClickListener = new ViewClickListener(this, 3);
        logOutClickListener = new ViewClickListener(this, 7);
        aboutClickListener = new ViewClickListener(this, 4);
        updateTosClickListener = new ViewClickListener(this, 5);
        selfInfoClickListener = new ViewClickListener(this, 1);
        preferencesClickListener = new ViewClickListener(this, 2);
        diagnosticsClickListener = new ViewClickListener(this, 6);

        synchronized (this) {
            // Every mask in executeBindings contains 0x80, so the first pass runs every branch.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void setModel(@Nullable SettingsViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x40 is in every group mask, so the next pass re-reads all six LiveData values from
            // the new model and moves each registration to them.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @NonNull Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls in executeBindings, and the
        // unchecked casts depend on that order.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelContact((MutableLiveData<MibevoContact>) object, fieldId);
            case 1:
                return onChangeViewModelLoggedIn((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelTosAccepted((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelDisplayName((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelCanEdit((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeViewModelSelectedItem((MutableLiveData<SettingsSection>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelContact(MutableLiveData<MibevoContact> data, int fieldId) {
        // Field id 0 is the whole-value change a LiveData reports, and true tells the base class
        // to schedule a rebind. The five handlers below follow the same pattern, each with its own
        // bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoggedIn(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTosAccepted(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisplayName(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanEdit(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectedItem(MutableLiveData<SettingsSection> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear in one locked step, so changes arriving during this pass stay
            // pending for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Locals keep null or false unless their group is dirty. Each is only read by branches
        // guarded by the same mask that computes it.
        LiveData<MibevoContact> profile = null;
        MibevoContact contact = null;
        boolean hasNoPhoto = false;
        String title = null;
        boolean hasPhoto = false;
        String subtitle = null;
        boolean loggedIn = false;
        LiveData<Boolean> canEdit = null;
        boolean canNotEdit = false;
        boolean isSelfInfoItemSelected = false;
        LiveData<Boolean> loggedInLiveData = null;
        boolean isNotLoggedIn = false;
        boolean tosNotAccepted = false;
        SettingsViewModel vm = viewModel;
        LiveData<Boolean> tosLiveData = null;
        boolean isIntegrationsItemSelected = false;
        boolean isPreferencesItemSelected = false;
        String displayName = null;
        LiveData<String> displayNameLiveData = null;
        LiveData<SettingsSection> selectedDetailsItem = null;
        boolean isAboutItemSelected = false;

        // 0xff is the union of all bits, so this is true whenever any later branch could run.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each group mask is its own bit plus 0x40 and 0x80. For example, a display-name
            // change sets only 0x8, so only the 0xc8 branches run, and the photo, login and
            // selection views are not touched.
            if ((dirtyFlags & 0xc1L) != 0) {
                profile = vm != null ? vm.getProfile() : null;
                // Registering with a new LiveData, or with null, replaces the observer held for
                // local id 0.
                updateLiveDataRegistration(0, profile);
                contact = profile != null ? profile.getValue() : null;
                String imageUrl = null;
                if (contact != null) {
                    title = contact.getName();
                    subtitle = contact.getInitials();
                    imageUrl = contact.getPhoto();
                }
                // A null contact or a null or empty photo URL gives length 0, so hasNoPhoto is
                // true and hasPhoto false. The else branch below therefore only runs with a
                // non-null contact and a non-empty URL.
                int length = imageUrl != null ? imageUrl.length() : 0;
                hasNoPhoto = length == 0;
                hasPhoto = length > 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                loggedInLiveData = vm != null ? vm.getLoggedIn() : null;
                updateLiveDataRegistration(1, loggedInLiveData);
                Boolean isLoggedIn = loggedInLiveData != null ? loggedInLiveData.getValue() : null;
                loggedIn = safeUnbox(isLoggedIn);
                isNotLoggedIn = safeUnbox(!loggedIn);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                tosLiveData = vm != null ? vm.getTosAccepted() : null;
                updateLiveDataRegistration(2, tosLiveData);
                Boolean tosAccepted = tosLiveData != null ? tosLiveData.getValue() : null;
                boolean isTosAccepted = safeUnbox(tosAccepted);
                tosNotAccepted = safeUnbox(!isTosAccepted);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                displayNameLiveData = vm != null ? vm.getDisplayName() : null;
                updateLiveDataRegistration(3, displayNameLiveData);
                displayName = displayNameLiveData != null ? displayNameLiveData.getValue() : null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                canEdit = vm != null ? vm.getCanEdit() : null;
                updateLiveDataRegistration(4, canEdit);
                Boolean value = canEdit != null ? canEdit.getValue() : null;
                boolean canEditValue = safeUnbox(value);
                canNotEdit = safeUnbox(!canEditValue);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                selectedDetailsItem = vm != null ? vm.getSelectedItem() : null;
                updateLiveDataRegistration(5, selectedDetailsItem);
                SettingsSection selectedItem = selectedDetailsItem != null ? selectedDetailsItem.getValue() : null;
                // A null selected item leaves all four flags false, so no entry is marked
                // selected.
                isIntegrationsItemSelected = selectedItem == SettingsSection.Integrations;
                isPreferencesItemSelected = selectedItem == SettingsSection.Preferences;
                isSelfInfoItemSelected = selectedItem == SettingsSection.SelfInfo;
                isAboutItemSelected = selectedItem == SettingsSection.About;
            }
        }

        if ((dirtyFlags & 0xc1L) != 0) {
            AppCompatImageView logoImage = this.logoImage;
            if (hasNoPhoto) {
                // Clearing cancels any Glide load still pending for this view before the drawable
                // is removed, so a late result cannot fill it.
                Glide.with(logoImage.getContext()).clear(logoImage);
                logoImage.setImageDrawable(null);
            } else {
                // The timestamp signature becomes part of the cache key, so a new timestamp
                // fetches the photo again even when the URL is unchanged.
                RequestOptions options = RequestOptions.circleCropTransform()
                        .signature(new ObjectKey(contact.getTimestamp()))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(logoImage.getContext())
                        .load(contact.getPhoto())
                        .apply(options)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        .into(logoImage);
            }
            // hasNoPhoto and hasPhoto are opposites, so setGone receives true for exactly one of
            // the photo view and the initials text.
            ViewBindingAdapters.setGone(logoImage, hasNoPhoto);
            TextViewBindingAdapter.setText(titleText, title);
            TextViewBindingAdapter.setText(subtitleText, subtitle);
            ViewBindingAdapters.setGone(subtitleText, hasPhoto);
        }

        // Listeners are attached on a full refresh only. The ViewClickListener instances are
        // created once, in the constructor.
        if ((dirtyFlags & 0x80L) != 0) {
            firstLayout.setOnClickListener(aboutClickListener);
            secondLayout.setOnClickListener(integrationsClickListener);
            actionButton.setOnClickListener(logOutClickListener);
            thirdLayout.setOnClickListener(preferencesClickListener);
            bodyLayout.setOnClickListener(selfInfoClickListener);
            fourthLayout.setOnClickListener(diagnosticsClickListener);
            fifthLayout.setOnClickListener(updateTosClickListener);
        }

        // Only the four section entries have a selected state; the diagnostics and terms update
        // entries do not.
        if ((dirtyFlags & 0xe0L) != 0) {
            ViewBindingAdapters.setSelected(firstLayout, isAboutItemSelected);
            ViewBindingAdapters.setSelected(secondLayout, isIntegrationsItemSelected);
            ViewBindingAdapters.setSelected(thirdLayout, isPreferencesItemSelected);
            ViewBindingAdapters.setSelected(bodyLayout, isSelfInfoItemSelected);
        }

        if ((dirtyFlags & 0xd0L) != 0) {
            // The integrations entry follows the inverse of canEdit.
            ViewBindingAdapters.setGone(secondLayout, canNotEdit);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // loggedIn and isNotLoggedIn are opposites: the log-out button and the preferences
            // entry receive one, the footer text the other.
            ViewBindingAdapters.setGone(actionButton, isNotLoggedIn);
            ViewBindingAdapters.setGone(thirdLayout, isNotLoggedIn);
            ViewBindingAdapters.setGone(footerText, loggedIn);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(bodyText, displayName);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The terms update entry follows the inverse of tosAccepted.
            ViewBindingAdapters.setGone(fifthLayout, tosNotAccepted);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x80 drops the other bits, which is enough because 0x80 triggers every
            // branch.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including one set by a LiveData change not yet bound, counts as
        // pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // Each case reads viewModel when the click happens and does nothing if it is null.
        boolean viewModelNotNull;
        switch (sourceId) {
            case 3:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.selectDetailsItem(SettingsSection.Integrations);
                }
                break;
            case 7:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "logOut");
                    // The block is started in the view model's coroutine scope with the default
                    // start mode, and the returned Job is handed to the model's events object
                    // through bindToJob.
                    viewModel.getEvents().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new LogOutBlock(null, viewModel)), 0);
                }
                break;
            case 4:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.selectDetailsItem(SettingsSection.About);
                }
                break;
            case 5:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "updateTos");
                    viewModel.getEvents().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new UpdateTosBlock(null, viewModel)), 0);
                }
                break;
            case 1:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.selectDetailsItem(SettingsSection.SelfInfo);
                }
                break;
            case 2:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.selectDetailsItem(SettingsSection.Preferences);
                }
                break;
            case 6:
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "generateDiagnostics");
                    // Unlike the log-out and terms blocks, the diagnostics block also receives the
                    // clicked view.
                    viewModel.getEvents().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new GenerateDiagnosticsBlock(null, viewModel, view)), 0);
                }
                break;
        }
    }
}
