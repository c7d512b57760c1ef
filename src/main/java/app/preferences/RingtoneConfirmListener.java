/*
 * Dialog click handler from the preferences screen that confirms one of two pending choices. Mode
 * 0 stops the ringtone preview and saves the Ringtone at selectedRingtoneIndex as the direct-call
 * ringtone, and any other mode saves the CaptionTextSize at selectedFontSizeIndex. In both cases
 * the clicked position is ignored, and the index stored earlier by a selection listener decides
 * the value.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;


import app.mibevo.CaptionTextSize;
import app.utils.LogLevel2;
import ringtone.Ringtone;

import app.logging.Logger2;
import kotlinx.coroutines.Job;

public final class RingtoneConfirmListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public RingtoneConfirmListener(PreferencesFragment preferencesFragment, int mode) {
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
                    Logger2.log(viewModel, LogLevel2.Debug, "handleRingtoneChangeConfirm");
                    // The preview job is handled before saving, so cancel(null) runs even if the index
                    // lookup then throws.
                    Job previewJob = viewModel.ringtonePreviewJob;
                    if (previewJob != null) {
                        previewJob.cancel(null);
                    }
                    // selectedRingtoneIndex is set by RingtoneSelectListener in mode 0 and read
                    // here as an ordinal; for example, 3 saves the fourth declared Ringtone.
                    viewModel.settings.getDirectCallRingtone().set(Ringtone.values()[viewModel.selectedRingtoneIndex]);
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, "handlePelraTorFontSizeChangeConfirm");
                    // selectedFontSizeIndex comes from FontSizeDialogListener's non-zero mode. An
                    // index outside CaptionTextSize throws before set is called.
                    CaptionTextSize fontSize = CaptionTextSize.values()[viewModel.selectedFontSizeIndex];
                    viewModel.settings.getPelraTorFontSize().set(fontSize);
                    return;
                }
        }
    }
}
