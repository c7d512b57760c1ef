/*
 * Dialog click handler from the preferences screen. Mode 0 handles a ringtone list tap by storing
 * the position, stopping the previous preview and starting a preview of the chosen ringtone. Any
 * other mode saves the OutboundProcessingMode at selectedProcessingIndex and reports it to
 * analytics. The job in ringtonePreviewJob is shared with RingtoneCancelListener and
 * RingtoneConfirmListener, which cancel it when the dialog closes.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;


import app.utils.LogLevel2;
import app.mibevo.OutboundProcessingMode;
import analytics.Analytics;
import ringtone.Ringtone;

import events.OutVideoPref;

import app.logging.Logger2;
import kotlinx.coroutines.Job;

public final class RingtoneSelectListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public RingtoneSelectListener(PreferencesFragment preferencesFragment, int mode) {
        this.mode = mode;
        this.fragment = preferencesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, Intrinsics.stringPlus("handleRingtoneSelection, index = ", which));
                    // The tapped position becomes the pending choice that RingtoneConfirmListener
                    // saves. It is also used directly as a Ringtone ordinal, so list positions
                    // must follow the enum's declared order.
                    viewModel.selectedRingtoneIndex = which;
                    Ringtone ringtone = Ringtone.values()[viewModel.selectedRingtoneIndex];
                    // The previous job is cancelled before the field is overwritten by the new
                    // job.
                    Job previewJob = viewModel.ringtonePreviewJob;
                    if (previewJob != null) {
                        previewJob.cancel(null);
                    }
                    // Start a preview of the newly selected ringtone
                    viewModel.ringtonePreviewJob = viewModel.handleRingtoneSelection(ringtone);
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, "handleOutboundProcessingChangeConfirm");
                    // This is an ordinal lookup: 1 selects the second declared
                    // OutboundProcessingMode, and an out-of-range index throws before the setting
                    // is written.
                    OutboundProcessingMode processing = OutboundProcessingMode.values()[viewModel.selectedProcessingIndex];
                    viewModel.settings.getOutboundProcessingType().set(processing);
                    Analytics analytics = viewModel.analytics;
                    Objects.requireNonNull(analytics);
                    Intrinsics.checkNotNullParameter(processing, "processingType");
                    // Two modes map to analytics events; any other constant reaches the default
                    // and throws NoWhenBranchMatchedException after the setting has already been
                    // saved.
                    switch (processing) {
                        case Optimized:
                            analytics.trackOutVideoPref(OutVideoPref.ProcessingOptimized);
                            break;
                        case MaxPerformance:
                            analytics.trackOutVideoPref(OutVideoPref.ProcessingMax);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    return;
                }
        }
    }
}
