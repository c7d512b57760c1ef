/*
 * Dialog click handler from the preferences screen. Mode 0 handles a cancelled ringtone change by
 * stopping any running preview, and any other mode only logs a cancelled caption font size change.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;


import app.utils.LogLevel2;

import app.logging.Logger2;
import kotlinx.coroutines.Job;

public final class RingtoneCancelListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public RingtoneCancelListener(PreferencesFragment preferencesFragment, int mode) {
        this.mode = mode;
        this.fragment = preferencesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                {
                    PreferencesFragment fragment = this.fragment;
                    // checkNotNullParameter fails at once if the listener was built without a
                    // fragment.
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, "handleRingtoneChangeCancel");
                    // The preview job stays null until a selection starts one. The field itself is
                    // left set after cancel(null).
                    Job previewJob = viewModel.ringtonePreviewJob;
                    if (previewJob != null) {
                        // The saved ringtone setting and selectedRingtoneIndex are left unchanged,
                        // so cancelling only stops playback started by RingtoneSelectListener.
                        previewJob.cancel(null);
                    }
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    // Neither the font size setting nor selectedFontSizeIndex changes, so the
                    // stored index stays for a later confirm.
                    Logger2.log(viewModel, LogLevel2.Debug, "handlePelraTorFontSizeChangeCancel");
                    return;
                }
        }
    }
}
