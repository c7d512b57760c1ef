/*
 * Binds the advanced preferences screen to the LiveData of a PreferencesViewModel, in both
 * directions. Value changes arrive in onFieldChange, which sets one bit per LiveData in
 * mDirtyFlags. executeBindings later takes and clears those bits and refreshes only the views
 * whose inputs changed; setViewModel and invalidateAll force every value section to run. Switch
 * toggles flow back into the same LiveData through the InverseBindingListener fields. Row clicks
 * go through ViewClickListener instances to onViewClick, which posts UiEvent dialogs on the view
 * model's events LiveData. Every toggle and click path does nothing while the view model is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.listeners.ViewClickListener;
import app.mibevo.CaptionBackground;
import app.mibevo.CaptionTextSize;
import app.mibevo.OutboundProcessingMode;
import app.mibevo.VideoBitrateProfile;
import app.preferences.PreferencesViewModel;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import ringtone.Ringtone;

import java.util.ArrayList;

/**
 * The view fields used throughout (primarySwitch, the dividers, the labels) and mViewModel are
 * inherited from HardwareSettingsBinding, which receives the views through the super constructor
 * call. Implementing ClickHandler lets the eight ViewClickListener instances built in the
 * constructor call back into onViewClick.
 */
public class AdvancedPreferencesBinding extends HardwareSettingsBinding implements ViewClickListener.ClickHandler {
    // Maps the layout ids of views without bindings to their index in the bindings array.
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Two-way binding: writes primarySwitch's checked state into blurByDefault. A null view model
     * or LiveData drops the change.
     */
    public InverseBindingListener voiceContentOnlyListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = primarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> primaryEnabled = viewModel.getBlurByDefault();
                if (primaryEnabled != null) {
                    // blurByDefault is also observed under local field id 10 in executeBindings,
                    // so once this write is delivered, the block gated on 0x400 sets primarySwitch
                    // checked to the value just written. LiveData.setValue must run on the main
                    // thread, and checked-change callbacks arrive there.
                    primaryEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Writes tertiarySwitch's checked state into meetingsUsePersonalRoom. A null view model or LiveData
     * drops the change.
     */
    public InverseBindingListener callsSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = tertiarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> ringtoneEnabled = viewModel.getMeetingsUsePersonalRoom();
                if (ringtoneEnabled != null) {
                    // meetingsUsePersonalRoom is observed under local field id 15, so the write
                    // comes back as bit 0x8000 and re-sets tertiarySwitch's checked state from the
                    // LiveData.
                    ringtoneEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Writes quinarySwitch's checked state into meetingsAddRoomPin. A null view model or LiveData
     * drops the change.
     */
    public InverseBindingListener ringtoneSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = quinarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> calendarEnabled = viewModel.getMeetingsAddRoomPin();
                if (calendarEnabled != null) {
                    // meetingsAddRoomPin is observed under local field id 17, so this write sets
                    // bit 0x20000 and the 0xe0000 block re-applies it to quinarySwitch.
                    calendarEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Writes senarySwitch's checked state into autoAnswerEnabled. A null view model or LiveData drops
     * the change.
     */
    public InverseBindingListener calendarSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = senarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> senaryEnabled = viewModel.getAutoAnswerEnabled();
                if (senaryEnabled != null) {
                    // autoAnswerEnabled is observed under local field id 3, so the value returns
                    // as bit 0x8 and is written back to senarySwitch's checked state.
                    senaryEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Writes octonarySwitch's checked state into microphoneMuteDefault. A null view model or LiveData
     * drops the change.
     */
    public InverseBindingListener pelraTorSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = octonarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> octonaryEnabled = viewModel.getMicrophoneMuteDefault();
                if (octonaryEnabled != null) {
                    // microphoneMuteDefault is observed under local field id 6, and its bit 0x40
                    // re-applies the value to octonarySwitch.
                    octonaryEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Writes nonarySwitch's checked state into voiceContentAlwaysActive. A null view model or LiveData
     * drops the change.
     */
    public InverseBindingListener outboundSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = nonarySwitch.isChecked();
            PreferencesViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> outboundEnabled = viewModel.getVoiceContentAlwaysActive();
                if (outboundEnabled != null) {
                    // voiceContentAlwaysActive (local field id 16) also drives other views: once
                    // this write arrives as bit 0x10000, the 0xd0000 block enables or disables
                    // secondarySwitch, quaternarySwitch and septenarySwitch and passes the negated
                    // value to setGone on nonaryDivider.
                    outboundEnabled.setValue(checked);
                }
            }
        }
    };
    /**
     * Bit n, for n from 0 to 17, marks the LiveData registered under local field id n as changed
     * (see onFieldChange). 0x40000 marks a new view model and 0x80000 a full invalidate. The
     * starting value -1 sets every bit, but the constructor's invalidateAll replaces it with
     * 0x80000 before any rebind. Every read and write happens under synchronized(this).
     */
    public long mDirtyFlags = -1L;
    /**
     * Built once in the constructor and attached to their rows only in the 0x80000 block of
     * executeBindings. The id each one carries selects its case in onViewClick.
     */
    public final View.OnClickListener processingOptionsClickListener;
    public final View.OnClickListener bitrateOptionsClickListener;
    public final View.OnClickListener adhocMeetingsClickListener;
    public final View.OnClickListener fontSizeClickListener;
    public final View.OnClickListener voiceContentOnlyClickListener;
    public final View.OnClickListener backgroundColorClickListener;
    public final View.OnClickListener callsClickListener;
    public final View.OnClickListener ringtoneClickListener;

    static {
        // The table fills binding slots 27 through 53, the top of the 54 slots the constructor
        // asks mapBindings for. mapBindings finds the lower indices without this table.
        viewIdToIndex.put(com.mibevo.neomobile.R.id.voice_content_only_pref_block, 27);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_voice_content_only, 28);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter1_voice_content_only, 29);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter2_voice_content_only, 30);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.calls_pref_block, 31);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_calls, 32);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter1, 33);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter2, 34);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.sub_header_calls, 35);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.ringtone_pref_block, 36);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_ringtone, 37);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.ringtone_title, 38);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.sub_header_ringtone, 39);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.calendar_pref_room_block, 40);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_calendar, 41);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.sub_header_calendar_room, 42);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.calendar_pref_pin_block, 43);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.sub_header_calendar_pin, 44);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.outbound_pref_block, 45);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_outbound, 46);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.outbound_processing_title, 47);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter_outbound, 48);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.outbound_video_bitrate_title, 49);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.header_closed_captioning, 50);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.closed_captioning_font_size, 51);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.delimiter_closed_captioning, 52);
        viewIdToIndex.put(com.mibevo.neomobile.R.id.closed_captioning_background, 53);
    }

    public AdvancedPreferencesBinding(DataBindingComponent bindingComponent, View root) {
        // 54 is one more than the highest index, 53, in viewIdToIndex. Slot 0 holds the root
        // ScrollView, which the private constructor reads directly.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, null, viewIdToIndex));
    }
    private AdvancedPreferencesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 18 is the number of local field ids, 0 through 17, that updateLiveDataRegistration
        // and onFieldChange use. Each cast takes a view from its slot in the bindings array, in
        // the parameter order the superclass constructor expects, so the slot numbers and the
        // order must change together.
        super(bindingComponent, root, 18
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
                , (androidx.constraintlayout.widget.Group) bindings[17]
                , (androidx.cardview.widget.CardView) bindings[43]
                , (androidx.cardview.widget.CardView) bindings[40]
                , (androidx.cardview.widget.CardView) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
                , (android.view.View) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
                , (android.view.View) bindings[24]
                , (androidx.cardview.widget.CardView) bindings[22]
                , (android.view.View) bindings[33]
                , (android.view.View) bindings[29]
                , (android.view.View) bindings[34]
                , (android.view.View) bindings[30]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[52]
                , (android.view.View) bindings[48]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[45]
                , (android.view.View) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
                , (android.view.View) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[13]
                , (android.view.View) bindings[14]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
                , (android.view.View) bindings[12]
                , (androidx.cardview.widget.CardView) bindings[36]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[15]
                , (android.view.View) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
                , (android.view.View) bindings[6]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
                , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[27]
        );
        // Clears the tags of the bound views now that each one sits in a field. The root is then
        // tagged with this binding under R.id.dataBinding, where the data binding library looks a
        // binding up from its root view.
        this.primarySwitch.setTag(null);
        this.primaryGroup.setTag(null);
        this.primaryDivider.setTag(null);
        this.secondaryDivider.setTag(null);
        this.secondaryCard.setTag(null);
        this.tertiaryDivider.setTag(null);
        this.secondarySwitch.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.quaternaryDivider.setTag(null);
        this.quinaryDivider.setTag(null);
        this.tertiarySwitch.setTag(null);
        this.senaryDivider.setTag(null);
        this.quaternarySwitch.setTag(null);
        this.septenaryDivider.setTag(null);
        this.quinarySwitch.setTag(null);
        this.octonaryDivider.setTag(null);
        this.titleLabel.setTag(null);
        this.subtitleLabel.setTag(null);
        this.descriptionLabel.setTag(null);
        this.statusLabel.setTag(null);
        this.detailLabel.setTag(null);
        this.footerLabel.setTag(null);
        this.senarySwitch.setTag(null);
        this.septenarySwitch.setTag(null);
        this.nonaryDivider.setTag(null);
        this.octonarySwitch.setTag(null);
        this.nonarySwitch.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // Each id must match a case label in onViewClick. One callback serves all eight rows, so
        // two listeners sharing an id would open the same dialog.
        processingOptionsClickListener = new ViewClickListener(this, 5);
        bitrateOptionsClickListener = new ViewClickListener(this, 6);
        adhocMeetingsClickListener = new ViewClickListener(this, 4);
        fontSizeClickListener = new ViewClickListener(this, 7);
        voiceContentOnlyClickListener = new ViewClickListener(this, 1);
        backgroundColorClickListener = new ViewClickListener(this, 8);
        callsClickListener = new ViewClickListener(this, 3);
        ringtoneClickListener = new ViewClickListener(this, 2);
        // Must come last. It replaces the all-ones initial flags with 0x80000 and requests the
        // first rebind. That pass runs every section, including the one-time listener wiring gated
        // on 0x80000, and needs every listener field already assigned.
        invalidateAll();
    }

    @Override
    public void setViewModel(PreferencesViewModel Model) {
        this.mViewModel = Model;
        synchronized(this) {
            // Only 0x40000 is set, not 0x80000. Because every section mask includes 0xc0000, a new
            // view model refreshes every value and re-registers every LiveData, but it does not
            // reattach listeners or reset the footer text.
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(35);
        // mViewModel is already assigned, so the rebind this schedules reads the new model.
        requestRebind();
    }

    // Handles clicks forwarded by the ViewClickListener instances, keyed by their source id.
    @Override
    public final void onViewClick(final int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id a ViewClickListener was built with: 1 nonaryDivider, 2
        // septenaryDivider, 3 senaryDivider, 4 octonaryDivider, 5 quaternaryDivider, 6
        // quinaryDivider, 7 secondaryDivider, 8 primaryDivider. Any other id reaches default and
        // does nothing.
        switch(sourceId) {
            case 5:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The current mode's ordinal is stored before the list is built. The list
                    // follows values() order, so ordinal i is row i. For example, if the setting
                    // holds the second constant, ordinal 1 preselects the second row of the
                    // dialog.
                    viewModel.selectedProcessingIndex = viewModel.settings.getOutboundProcessingType().getValue().ordinal();

                    OutboundProcessingMode[] modes = OutboundProcessingMode.values();
                    ArrayList<Pair<Integer, Integer>> modesTitles = new ArrayList<>(modes.length);
                    for (OutboundProcessingMode mode : modes) {
                        @StringRes Integer title = mode.getTitleRes();
                        @StringRes Integer subTitle = mode.getSubTitleRes();
                        modesTitles.add(new Pair<>(title, subTitle));
                    }

                    // Posting the event is this case's only visible output. The dialog is shown by
                    // whatever observes getEvents(), and the preselected index stays in
                    // selectedProcessingIndex on the view model.
                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowProcessingDialog(modesTitles, viewModel.selectedProcessingIndex));
                }
                break;
            }
            case 6:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Follows the same pattern as case 5 for VideoBitrateProfile. The ordinal goes
                    // to selectedBitrateIndex, and the title and subtitle resource pairs are
                    // listed in declaration order so that row and ordinal match.
                    viewModel.selectedBitrateIndex = viewModel.settings.getOutboundVideoBitrateType().getValue().ordinal();

                    VideoBitrateProfile[] profiles = VideoBitrateProfile.values();
                    ArrayList<Pair<Integer, Integer>> modesTitle = new ArrayList<>(profiles.length);
                    for (VideoBitrateProfile videoBitrateProfile : profiles) {
                        @StringRes Integer title = videoBitrateProfile.getTitleRes();
                        @StringRes Integer subTitle = videoBitrateProfile.getSubTitleRes();
                        modesTitle.add(new Pair<>(title, subTitle));
                    }

                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowVideoBitrateDialog(modesTitle, viewModel.selectedBitrateIndex));
                }
                break;
            }
            case 4:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Shows a fixed information dialog built from two string resources. Nothing is
                    // read from settings and no index is stored.
                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowInfoDialog(UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__adhoc_meetings_disabled_alert_title), UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__adhoc_meetings_disabled_alert_message)));
                }
                break;
            }
            case 3:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Intrinsics.areEqual against Boolean.TRUE treats a null ccEnabled value as
                    // not true, so a missing value shows the ad hoc meetings text. Only an
                    // explicit true selects the personal meetings text.
                    viewModel.getEvents().setValue(Intrinsics.areEqual(viewModel.getCcEnabled().getValue(), Boolean.TRUE)
                            ? new PreferencesViewModel.UiEvent.ShowInfoDialog(UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__personal_meetings_disabled_alert_title), UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__personal_meetings_disabled_alert_message))
                            : new PreferencesViewModel.UiEvent.ShowInfoDialog(UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__adhoc_meetings_disabled_alert_title), UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MEETINGS__adhoc_meetings_disabled_alert_message)));
                }
                break;
            }
            case 7:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Unlike the other pickers, font size titles are plain Strings from getTitle
                    // rather than resource ids, so this event carries a list of String. The
                    // ordinal still lines up with the row index.
                    viewModel.selectedFontSizeIndex = viewModel.settings.getPelraTorFontSize().getValue().ordinal();

                    CaptionTextSize[] sizes = CaptionTextSize.values();
                    ArrayList<String> sizeTitles = new ArrayList<>(sizes.length);
                    for (CaptionTextSize size : sizes) {
                        String title = size.getTitle();
                        sizeTitles.add(title);
                    }

                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowCCFontSizeSelection(sizeTitles, viewModel.selectedFontSizeIndex));
                }
                break;
            }
            case 1:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Fixed dialog with no state change. nonaryDivider receives this listener, and
                    // its setGone state follows voiceContentAlwaysActive in executeBindings.
                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowInfoDialog(UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MESSAGE__voice_content_only_enabled), UiText.Companion.fromResource(com.mibevo.neomobile.R.string.MESSAGE__disable_it_to_change_this_parameter)));
                }
                break;
            }
            case 8:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Background colors carry only a title resource and no subtitle, so the list
                    // holds single Integers instead of pairs. The ordinal goes to
                    // selectedBackgroundIndex.
                    viewModel.selectedBackgroundIndex = viewModel.settings.getPelraTorBackground().getValue().ordinal();

                    CaptionBackground[] colors = CaptionBackground.values();
                    ArrayList<Integer> colorsTitle = new ArrayList<>(colors.length);
                    for (CaptionBackground color : colors) {
                        @StringRes Integer title = color.getTitleRes();
                        colorsTitle.add(title);
                    }

                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowCCBackgroundSelection(colorsTitle, viewModel.selectedBackgroundIndex));
                }
                break;
            }
            case 2:
            {
                PreferencesViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The ringtone comes from directCallRingtone, and each int title resource is
                    // boxed into the Integer list in values() order, so selectedRingtoneIndex
                    // matches the row.
                    viewModel.selectedRingtoneIndex = viewModel.settings.getDirectCallRingtone().getValue().ordinal();

                    Ringtone[] ringtones = Ringtone.values();
                    ArrayList<Integer> ringtonesTitle = new ArrayList<>(ringtones.length);
                    for (Ringtone ringtone : ringtones) {
                        int titleRes = ringtone.getTitleRes();
                        ringtonesTitle.add(titleRes);
                    }

                    viewModel.getEvents().setValue(new PreferencesViewModel.UiEvent.ShowRingtoneSelection(ringtonesTitle, viewModel.selectedRingtoneIndex));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them under the lock. A change that lands while
        // the views are being updated sets its bit in mDirtyFlags again and is handled by the next
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once per pass. A setViewModel call during the pass sets 0x40000 and is applied by
        // the rebind it requests.
        PreferencesViewModel viewModel = mViewModel;
        boolean ccVisible;
        boolean quaternaryEnabled;
        boolean senaryEnabled;
        int ringtoneTitle;
        boolean calendarEnabled;
        String fontSizeDescription;
        String fontSizeTitle;
        boolean primaryEnabled;
        boolean pelraTorDisabled;
        boolean septenaryEnabled;
        boolean ringtoneEnabled;
        String backgroundDescription;
        boolean primaryGroupVisible;
        int videoBitrateTitle;
        Boolean ccEnabledValue;
        int backgroundTitle;
        boolean octonaryEnabled;
        int processingTitle;
        String videoBitrateDescription;
        boolean secondaryEnabled;
        LiveData ccEnabledData;
        String processingDescription;
        boolean noTelephony;
        boolean outboundEnabled;
        boolean outboundDisabled;
        boolean ccEnabled;
        // 0xfffff covers bits 0 to 19: every LiveData bit plus 0x40000 and 0x80000. When none is
        // set, the else branch gives each value its default, and the view blocks below, all gated
        // on bits from the same snapshot, do nothing.
        if ((0xfffffL & dirtyFlags) != 0L) {
            // Each section has the same shape. Its mask joins its own LiveData bit with 0xc0000,
            // so it reruns when that LiveData changes, when a view model is set, or on
            // invalidateAll. Here 0xc0001 adds bit 0, the outbound bitrate LiveData.
            if ((dirtyFlags & 0xc0001L) != 0L) {
                LiveData videoBitrateData;
                if (viewModel != null) {
                    videoBitrateData = viewModel.getOutboundBitrateLive();
                } else {
                    videoBitrateData = null;
                }
                // Registers local id 0 to this LiveData, or clears it when null, so later value
                // changes reach onFieldChange case 0. This runs even with a null view model, so
                // the previous model's LiveData is no longer tied to this id.
                updateLiveDataRegistration(0, videoBitrateData);
                VideoBitrateProfile videoBitrate;
                if (videoBitrateData != null) {
                    videoBitrate = (VideoBitrateProfile) videoBitrateData.getValue();
                } else {
                    videoBitrate = null;
                }
                // With no LiveData or no value, the title resource id stays 0.
                if (videoBitrate != null) {
                    videoBitrateTitle = videoBitrate.getTitleRes();
                } else {
                    videoBitrateTitle = 0;
                }
                String videoBitrateText = getRoot().getContext().getString(videoBitrateTitle);
                // The content description is the bitrate heading string and the current profile
                // title on two lines joined by a newline. It is applied to quinaryDivider, the row
                // that opens the bitrate picker.
                videoBitrateDescription = quinaryDivider.getResources()
                        .getString(com.mibevo.neomobile.R.string.PREFERENCES__outbound_video_bitrate_settings) + "\n"
                        + videoBitrateText;
            } else {
                videoBitrateTitle = 0;
                videoBitrateDescription = null;
            }
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData fontSizeData;
                if (viewModel != null) {
                    fontSizeData = viewModel.getFontSizeLive();
                } else {
                    fontSizeData = null;
                }
                // Local id 1 tracks the caption font size. Its title is a String, so subtitleLabel
                // gets text directly rather than a resource id.
                updateLiveDataRegistration(1, fontSizeData);
                CaptionTextSize fontSize;
                if (fontSizeData != null) {
                    fontSize = (CaptionTextSize) fontSizeData.getValue();
                } else {
                    fontSize = null;
                }
                if (fontSize != null) {
                    fontSizeTitle = fontSize.getTitle();
                } else {
                    fontSizeTitle = null;
                }
                // Three lines joined by newlines: the closed captioning sub-header, the font size
                // heading, then the current size title.
                fontSizeDescription = secondaryDivider.getResources().getString(com.mibevo.neomobile.R.string.PREFERENCES__closed_captioning_sub_header)
                        + "\n" + secondaryDivider.getResources()
                        .getString(com.mibevo.neomobile.R.string.PREFERENCES__closed_captioning_font_size) + "\n" + fontSizeTitle;
            } else {
                fontSizeTitle = null;
                fontSizeDescription = null;
            }
            if ((dirtyFlags & 0xc0004L) != 0L) {
                LiveData quaternaryData;
                if (viewModel != null) {
                    quaternaryData = viewModel.getUsePlatformBatterySaving();
                } else {
                    quaternaryData = null;
                }
                updateLiveDataRegistration(2, quaternaryData);
                // safeUnbox turns a null LiveData or a null value into false, so an unset
                // battery-saving flag leaves quaternarySwitch unchecked.
                quaternaryEnabled = ViewDataBinding.safeUnbox(quaternaryData != null ? (Boolean) quaternaryData.getValue() : null);
            } else {
                quaternaryEnabled = false;
            }
            // hasTelephony is a plain boolean, not LiveData, so noTelephony is only recomputed on
            // setViewModel or invalidateAll. With a null view model it becomes true.
            noTelephony = (dirtyFlags & 0xc0000L) != 0L ? !(viewModel != null ? viewModel.getHasTelephony() : false) : false;
            if ((dirtyFlags & 0xc0008L) != 0L) {
                LiveData senaryData;
                if (viewModel != null) {
                    senaryData = viewModel.getAutoAnswerEnabled();
                } else {
                    senaryData = null;
                }
                updateLiveDataRegistration(3, senaryData);
                senaryEnabled = ViewDataBinding.safeUnbox(senaryData != null ? (Boolean) senaryData.getValue() : null);
            } else {
                senaryEnabled = false;
            }
            // Bit 4 also feeds the combined meeting values. ccEnabledValue is kept separately as
            // the fallback used when the ccEnabled LiveData is fetched again later in this pass.
            if ((dirtyFlags & 0xc0010L) != 0L) {
                if (viewModel != null) {
                    ccEnabledData = viewModel.getCcEnabled();
                } else {
                    ccEnabledData = null;
                }
                updateLiveDataRegistration(4, ccEnabledData);
                if (ccEnabledData != null) {
                    ccEnabledValue = (Boolean) ccEnabledData.getValue();
                } else {
                    ccEnabledValue = null;
                }
                ccEnabled = ViewDataBinding.safeUnbox(ccEnabledValue);
            } else {
                ccEnabledValue = null;
                // Left null when bit 4 is clear. The block gated on 0x600000 then fetches the
                // LiveData again if the meeting values need ccEnabled.
                ccEnabledData = null;
                ccEnabled = false;
            }
            if ((dirtyFlags & 0xc0020L) != 0L) {
                LiveData ringtoneData;
                if (viewModel != null) {
                    ringtoneData = viewModel.getDirectCallRingtoneLive();
                } else {
                    ringtoneData = null;
                }
                updateLiveDataRegistration(5, ringtoneData);
                Ringtone ringtone;
                if (ringtoneData != null) {
                    ringtone = (Ringtone) ringtoneData.getValue();
                } else {
                    ringtone = null;
                }
                // A ringtone without a value leaves title resource 0 for detailLabel.
                if (ringtone != null) {
                    ringtoneTitle = ringtone.getTitleRes();
                } else {
                    ringtoneTitle = 0;
                }
            } else {
                ringtoneTitle = 0;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                LiveData octonaryData;
                if (viewModel != null) {
                    octonaryData = viewModel.getMicrophoneMuteDefault();
                } else {
                    octonaryData = null;
                }
                // Local id 6, microphoneMuteDefault, ends up as octonarySwitch's checked state.
                updateLiveDataRegistration(6, octonaryData);
                octonaryEnabled = ViewDataBinding.safeUnbox(octonaryData != null ? (Boolean) octonaryData.getValue() : null);
            } else {
                octonaryEnabled = false;
            }
            if ((dirtyFlags & 0xc0080L) != 0L) {
                LiveData septenaryData;
                if (viewModel != null) {
                    // Local id 7, cameraMuteDefault, ends up as septenarySwitch's checked state.
                    septenaryData = viewModel.getCameraMuteDefault();
                } else {
                    septenaryData = null;
                }
                updateLiveDataRegistration(7, septenaryData);
                septenaryEnabled = ViewDataBinding.safeUnbox(septenaryData != null ? (Boolean) septenaryData.getValue() : null);
            } else {
                septenaryEnabled = false;
            }
            if ((dirtyFlags & 0xc0100L) != 0L) {
                LiveData primaryGroupData;
                if (viewModel != null) {
                    // Local id 8. Its value is passed to setGone for both primarySwitch and
                    // tertiaryDivider.
                    primaryGroupData = viewModel.getCustomizedBackgroundDisabled();
                } else {
                    primaryGroupData = null;
                }
                updateLiveDataRegistration(8, primaryGroupData);
                primaryGroupVisible = ViewDataBinding.safeUnbox(primaryGroupData != null ? (Boolean) primaryGroupData.getValue() : null);
            } else {
                primaryGroupVisible = false;
            }
            if ((dirtyFlags & 0xc0200L) != 0L) {
                LiveData processingData;
                if (viewModel != null) {
                    // Local id 9 drives both descriptionLabel's text resource and
                    // quaternaryDivider's content description.
                    processingData = viewModel.getOutboundProcessingLive();
                } else {
                    processingData = null;
                }
                updateLiveDataRegistration(9, processingData);
                OutboundProcessingMode processing;
                if (processingData != null) {
                    processing = (OutboundProcessingMode) processingData.getValue();
                } else {
                    processing = null;
                }
                if (processing != null) {
                    processingTitle = processing.getTitleRes();
                } else {
                    processingTitle = 0;
                }
                String processingText = getRoot().getContext().getString(processingTitle);
                processingDescription = quaternaryDivider.getResources().getString(com.mibevo.neomobile.R.string.PREFERENCES__outbound_processing_settings)
                        + "\n" + processingText;
            } else {
                processingTitle = 0;
                processingDescription = null;
            }
            if ((dirtyFlags & 0xc0400L) != 0L) {
                LiveData primaryData;
                if (viewModel != null) {
                    // Local id 10, blurByDefault, is the same LiveData that
                    // voiceContentOnlyListener writes.
                    primaryData = viewModel.getBlurByDefault();
                } else {
                    primaryData = null;
                }
                updateLiveDataRegistration(10, primaryData);
                primaryEnabled = ViewDataBinding.safeUnbox(primaryData != null ? (Boolean) primaryData.getValue() : null);
            } else {
                primaryEnabled = false;
            }
            if ((dirtyFlags & 0xc0800L) != 0L) {
                LiveData secondaryData;
                if (viewModel != null) {
                    // Local id 11 drives secondarySwitch's checked state. Its enabled and gone
                    // states come from other sections.
                    secondaryData = viewModel.getLimitForCellularData();
                } else {
                    secondaryData = null;
                }
                updateLiveDataRegistration(11, secondaryData);
                secondaryEnabled = ViewDataBinding.safeUnbox(secondaryData != null ? (Boolean) secondaryData.getValue() : null);
            } else {
                secondaryEnabled = false;
            }
            if ((dirtyFlags & 0xc1000L) != 0L) {
                LiveData<Boolean> pelraTorData;
                if (viewModel != null) {
                    // Local id 12 is typed as read-only LiveData, matching the LiveData cast in
                    // onFieldChange case 12. No inverse listener writes it.
                    pelraTorData = viewModel.getPelraTorEnabled();
                } else {
                    pelraTorData = null;
                }
                updateLiveDataRegistration(12, pelraTorData);
                // A null pelraTorEnabled value unboxes to false, so
                // pelraTorDisabled becomes true.
                pelraTorDisabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(pelraTorData != null ? pelraTorData.getValue() : null));
            } else {
                pelraTorDisabled = false;
            }
            // 0xc2010 joins bit 4 (ccEnabled) and bit 13 (ccVisible) with 0xc0000. The two derived
            // meeting values need both LiveData, so a change in either one recomputes them.
            long meetingsFlags = dirtyFlags & 0xc2010L;
            if (meetingsFlags != 0L) {
                LiveData ccVisibleData;
                if (viewModel != null) {
                    ccVisibleData = viewModel.getCcVisible();
                } else {
                    ccVisibleData = null;
                }
                updateLiveDataRegistration(13, ccVisibleData);
                ccVisible = ViewDataBinding.safeUnbox(ccVisibleData != null ? (Boolean) ccVisibleData.getValue() : null);
                // Marks which branch of the ccEnabled dependent bindings has to be evaluated.
                if (meetingsFlags != 0L) {
                    long flagsWithBranch;
                    long branchFlag;
                    // ccVisible true adds 0x200000 and 0x800000; false adds 0x100000 and 0x400000.
                    // Each pair holds one bit of 0x600000 (0x200000 or 0x400000), so the ccEnabled
                    // refetch below runs whichever way ccVisible goes. These bits live only in the
                    // local copy and never reach mDirtyFlags.
                    if (ccVisible) {
                        flagsWithBranch = dirtyFlags | 0x200000L;
                        branchFlag = 8388608L;
                    } else {
                        flagsWithBranch = dirtyFlags | 0x100000L;
                        branchFlag = 4194304L;
                    }
                    dirtyFlags = flagsWithBranch | branchFlag;
                }
            } else {
                ccVisible = false;
            }
            if ((dirtyFlags & 0xc4000L) != 0L) {
                LiveData backgroundData;
                if (viewModel != null) {
                    backgroundData = viewModel.getBackgroundLive();
                } else {
                    backgroundData = null;
                }
                // Local id 14. Like the bitrate section, its title resource feeds titleLabel, and
                // a three-line description is built for primaryDivider.
                updateLiveDataRegistration(14, backgroundData);
                CaptionBackground background;
                if (backgroundData != null) {
                    background = (CaptionBackground) backgroundData.getValue();
                } else {
                    background = null;
                }
                if (background != null) {
                    backgroundTitle = background.getTitleRes();
                } else {
                    backgroundTitle = 0;
                }
                String backgroundText = getRoot().getContext().getString(backgroundTitle);
                backgroundDescription = primaryDivider.getResources().getString(com.mibevo.neomobile.R.string.PREFERENCES__closed_captioning_sub_header)
                        + "\n" + primaryDivider.getResources()
                        .getString(com.mibevo.neomobile.R.string.PREFERENCES__closed_captioning_background_color) + "\n"
                        + backgroundText;
            } else {
                backgroundTitle = 0;
                backgroundDescription = null;
            }
            if ((dirtyFlags & 0xc8000L) != 0L) {
                LiveData ringtoneEnabledData;
                if (viewModel != null) {
                    // Local id 15, meetingsUsePersonalRoom, is the value callsSwitchListener
                    // writes from tertiarySwitch.
                    ringtoneEnabledData = viewModel.getMeetingsUsePersonalRoom();
                } else {
                    ringtoneEnabledData = null;
                }
                updateLiveDataRegistration(15, ringtoneEnabledData);
                ringtoneEnabled = ViewDataBinding.safeUnbox(ringtoneEnabledData != null ? (Boolean) ringtoneEnabledData.getValue() : null);
            } else {
                ringtoneEnabled = false;
            }
            if ((dirtyFlags & 0xd0000L) != 0L) {
                LiveData outboundData;
                if (viewModel != null) {
                    outboundData = viewModel.getVoiceContentAlwaysActive();
                } else {
                    outboundData = null;
                }
                updateLiveDataRegistration(16, outboundData);
                // Local id 16. outboundDisabled is its negation: true here gives false, which
                // disables secondarySwitch, quaternarySwitch and septenarySwitch in the view block
                // below.
                outboundEnabled = ViewDataBinding.safeUnbox(outboundData != null ? (Boolean) outboundData.getValue() : null);
                outboundDisabled = ViewDataBinding.safeUnbox(!outboundEnabled);
            } else {
                outboundEnabled = false;
                outboundDisabled = false;
            }
            if ((dirtyFlags & 0xe0000L) != 0L) {
                LiveData calendarData;
                if (viewModel != null) {
                    // Local id 17, meetingsAddRoomPin, is the value ringtoneSwitchListener writes
                    // from quinarySwitch.
                    calendarData = viewModel.getMeetingsAddRoomPin();
                } else {
                    calendarData = null;
                }
                updateLiveDataRegistration(17, calendarData);
                calendarEnabled = ViewDataBinding.safeUnbox(calendarData != null ? (Boolean) calendarData.getValue() : null);
            } else {
                calendarEnabled = false;
            }
        } else {
            outboundDisabled = false;
            primaryGroupVisible = false;
            outboundEnabled = false;
            backgroundTitle = 0;
            pelraTorDisabled = false;
            secondaryEnabled = false;
            noTelephony = false;
            fontSizeTitle = null;
            fontSizeDescription = null;
            processingDescription = null;
            backgroundDescription = null;
            primaryEnabled = false;
            octonaryEnabled = false;
            ccVisible = false;
            septenaryEnabled = false;
            ringtoneTitle = 0;
            calendarEnabled = false;
            ringtoneEnabled = false;
            videoBitrateTitle = 0;
            videoBitrateDescription = null;
            processingTitle = 0;
            ccEnabledData = null;
            ccEnabledValue = null;
            ccEnabled = false;
            quaternaryEnabled = false;
            senaryEnabled = false;
        }
        // Runs whenever the ccVisible section ran. If only ccVisible (0x2000) changed, the
        // ccEnabled section was skipped and left ccEnabled false, so this block fetches the
        // LiveData again and re-registers id 4 to give the combined values the real state.
        if ((dirtyFlags & 0x600000L) != 0L) {
            if (viewModel != null) {
                ccEnabledData = viewModel.getCcEnabled();
            }
            updateLiveDataRegistration(4, ccEnabledData);
            // Falls back to ccEnabledValue only when the LiveData is null. If both are null,
            // safeUnbox yields false.
            ccEnabled = ViewDataBinding.safeUnbox(ccEnabledData != null ? (Boolean) ccEnabledData.getValue() : ccEnabledValue);
        }
        // Same value as the earlier meetingsFlags. The mask leaves out the branch bits since added
        // to dirtyFlags.
        long meetingsFlags = dirtyFlags & 0xc2010L;
        boolean ccVisibleAndEnabled;
        boolean ccVisibleOrEnabled;
        if (meetingsFlags != 0L) {
            // Example: ccVisible true and ccEnabled false give an AND of false and an OR of true.
            // primaryGroup then gets true for visibility, while tertiarySwitch is disabled.
            ccVisibleAndEnabled = ccVisible ? ccEnabled : false;
            ccVisibleOrEnabled = ccVisible ? true : ccEnabled;
        } else {
            ccVisibleOrEnabled = false;
            ccVisibleAndEnabled = false;
        }
        if ((dirtyFlags & 0xc0100L) != 0L) {
            // Both views take the customizedBackgroundDisabled value, so they always change
            // together.
            ViewBindingAdapters.setGone(this.primarySwitch, primaryGroupVisible);
            ViewBindingAdapters.setGone(this.tertiaryDivider, primaryGroupVisible);
        }
        if ((0xc0400L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.primarySwitch, primaryEnabled);
        }
        // Only invalidateAll (and the initial all-ones flags) set 0x80000, so click listeners,
        // inverse listeners and the constant footer text are attached once per invalidate, not on
        // each value change.
        if ((0x80000L & dirtyFlags) != 0L) {
            // The checked-change listener slot gets null and only the inverse listener is
            // installed, so a toggle only writes its LiveData. The resulting value change
            // re-applies the checked state through the usual bit.
            CompoundButtonBindingAdapter.setListeners(this.primarySwitch, null, voiceContentOnlyListener);
            this.primaryDivider.setOnClickListener(backgroundColorClickListener);
            this.secondaryDivider.setOnClickListener(fontSizeClickListener);
            this.quaternaryDivider.setOnClickListener(processingOptionsClickListener);
            this.quinaryDivider.setOnClickListener(bitrateOptionsClickListener);
            CompoundButtonBindingAdapter.setListeners(this.tertiarySwitch, null, callsSwitchListener);
            this.senaryDivider.setOnClickListener(callsClickListener);
            this.septenaryDivider.setOnClickListener(ringtoneClickListener);
            CompoundButtonBindingAdapter.setListeners(this.quinarySwitch, null, ringtoneSwitchListener);
            this.octonaryDivider.setOnClickListener(adhocMeetingsClickListener);
            // Two fixed strings joined by a single space. They never change with data, which is
            // why they are set only in this block.
            TextViewBindingAdapter.setText(this.footerLabel,
                    this.footerLabel.getResources()
                    .getString(com.mibevo.neomobile.R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint)
                    + " " + this.footerLabel.getResources()
                    .getString(com.mibevo.neomobile.R.string.PREFERENCES__voice_content_only_instructions_additional));
            CompoundButtonBindingAdapter.setListeners(this.senarySwitch, null, calendarSwitchListener);
            this.nonaryDivider.setOnClickListener(voiceContentOnlyClickListener);
            CompoundButtonBindingAdapter.setListeners(this.octonarySwitch, null, pelraTorSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.nonarySwitch, null, outboundSwitchListener);
        }
        if (meetingsFlags != 0L) {
            // Applies the combined meeting values. Only this block and the quinarySwitch block
            // read ccEnabled, and they are gated on different masks.
            ViewBindingAdapters.setVisible(this.primaryGroup, ccVisibleOrEnabled);
            this.tertiarySwitch.setEnabled(ccVisibleAndEnabled);
            ViewBindingAdapters.setGone(this.senaryDivider, ccVisibleAndEnabled);
        }
        if ((0xc4000L & dirtyFlags) != 0L) {
            // Content descriptions are set only when the build SDK level is 4 or higher.
            // titleLabel gets the background title as a resource id, not as text.
            if (getBuildSdkInt() >= 4) {
                this.primaryDivider.setContentDescription(backgroundDescription);
            }
            this.titleLabel.setText(backgroundTitle);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            if (getBuildSdkInt() >= 4) {
                this.secondaryDivider.setContentDescription(fontSizeDescription);
            }
            TextViewBindingAdapter.setText(this.subtitleLabel, fontSizeTitle);
        }
        if ((dirtyFlags & 0xc1000L) != 0L) {
            // pelraTorDisabled is true when pelraTorEnabled is false or null, so a missing value
            // is treated as disabled.
            ViewBindingAdapters.setGone(this.secondaryCard, pelraTorDisabled);
        }
        if ((dirtyFlags & 0xc0800L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.secondarySwitch, secondaryEnabled);
        }
        if ((dirtyFlags & 0xd0000L) != 0L) {
            // All four views follow voiceContentAlwaysActive through the single 0xd0000 mask, and
            // nonarySwitch shows its raw value.
            this.secondarySwitch.setEnabled(outboundDisabled);
            this.quaternarySwitch.setEnabled(outboundDisabled);
            this.septenarySwitch.setEnabled(outboundDisabled);
            ViewBindingAdapters.setGone(this.nonaryDivider, outboundDisabled);
            CompoundButtonBindingAdapter.setChecked(this.nonarySwitch, outboundEnabled);
        }
        if ((0xc0000L & dirtyFlags) != 0L) {
            // secondarySwitch's setGone state depends only on hasTelephony, so it refreshes only
            // on setViewModel or invalidateAll, separately from its enabled state above.
            ViewBindingAdapters.setGone(this.secondarySwitch, noTelephony);
        }
        if ((dirtyFlags & 0xc0200L) != 0L) {
            if (getBuildSdkInt() >= 4) {
                this.quaternaryDivider.setContentDescription(processingDescription);
            }
            // descriptionLabel receives the processing mode's title resource id.
            this.descriptionLabel.setText(processingTitle);
        }
        if ((dirtyFlags & 0xc0001L) != 0L) {
            if (getBuildSdkInt() >= 4) {
                this.quinaryDivider.setContentDescription(videoBitrateDescription);
            }
            // statusLabel receives the bitrate profile's title resource id.
            this.statusLabel.setText(videoBitrateTitle);
        }
        if ((dirtyFlags & 0xc8000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.tertiarySwitch, ringtoneEnabled);
        }
        if ((dirtyFlags & 0xc0004L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.quaternarySwitch, quaternaryEnabled);
        }
        if ((dirtyFlags & 0xe0000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.quinarySwitch, calendarEnabled);
        }
        if ((0xc0010L & dirtyFlags) != 0L) {
            // Gated on bit 4 and 0xc0000 only. A change to ccVisible alone leaves quinarySwitch
            // and octonaryDivider untouched, even though ccEnabled may have been fetched again
            // above.
            this.quinarySwitch.setEnabled(ccEnabled);
            ViewBindingAdapters.setGone(this.octonaryDivider, ccEnabled);
        }
        if ((dirtyFlags & 0xc0020L) != 0L) {
            // detailLabel receives the direct call ringtone's title resource id.
            this.detailLabel.setText(ringtoneTitle);
        }
        if ((0xc0008L & dirtyFlags) != 0L) {
            // The last three blocks copy single boolean LiveData values into switches:
            // autoAnswerEnabled, cameraMuteDefault, then microphoneMuteDefault.
            CompoundButtonBindingAdapter.setChecked(this.senarySwitch, senaryEnabled);
        }
        if ((dirtyFlags & 0xc0080L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.septenarySwitch, septenaryEnabled);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.octonarySwitch, octonaryEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set. That includes right after construction (0x80000) and after
        // setViewModel (0x40000), until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them. Pending LiveData bits are dropped, but
            // every section's mask contains 0x80000, so all sections rerun anyway.
            mDirtyFlags = 524288L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id n maps to bit 1 << n. For example, id 9 (outbound processing) sets 0x200,
        // and id 16 sets 0x10000. Only fieldId 0, a change of the LiveData's value, counts; any
        // other fieldId returns false. The base class schedules a rebind when this returns true.
        boolean changed = true;
        switch (localFieldId) {
            case 0:
            {
                // Bit 0x1 reruns only the bitrate section, refreshing statusLabel and
                // quinaryDivider's description.
                MutableLiveData videoBitrate = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 1L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 1:
            {
                MutableLiveData fontSize = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 2L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 2:
            {
                MutableLiveData quaternaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 3:
            {
                MutableLiveData senaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 4:
            {
                // Bit 0x10 reruns the ccEnabled section, the combined meeting values in 0xc2010
                // and the quinarySwitch block.
                MutableLiveData ccEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 5:
            {
                MutableLiveData ringtone = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 6:
            {
                MutableLiveData octonaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x40L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 7:
            {
                MutableLiveData septenaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x80L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 8:
            {
                MutableLiveData primaryGroupVisible = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x100L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 9:
            {
                MutableLiveData outboundProcessing = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x200L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 10:
            {
                MutableLiveData primaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x400L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 11:
            {
                MutableLiveData secondaryEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x800L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 12:
            {
                // Cast to LiveData rather than MutableLiveData because getPelraTorEnabled exposes
                // a read-only LiveData. The cast result is not used beyond this.
                LiveData pelraTorEnabled = (LiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 13:
            {
                // Bit 0x2000 feeds only the 0xc2010 mask. It makes executeBindings fetch ccEnabled
                // again through the branch bits.
                MutableLiveData ccVisible = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 14:
            {
                MutableLiveData background = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 15:
            {
                MutableLiveData ringtoneEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 16:
            {
                // Bit 0x10000 falls inside 0xd0000 and refreshes nonarySwitch, nonaryDivider and
                // the three switches whose enabled state it controls.
                MutableLiveData outboundEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 17:
            {
                // Bit 0x20000 falls inside 0xe0000 and refreshes quinarySwitch's checked state.
                MutableLiveData calendarEnabled = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            default:
                // Ids outside 0 to 17 were never registered by this binding, so they request no
                // rebind.
                return false;
        }
    }
}
