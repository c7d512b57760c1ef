/*
 * Dialog click handler for the preferences screen whose behavior depends on mode. Mode 0 records
 * the tapped list position as the pending caption-background choice, and every other mode only
 * logs.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;

import app.utils.LogLevel2;

import app.logging.Logger2;

public final class BackgroundSelectListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public BackgroundSelectListener(PreferencesFragment preferencesFragment, int mode) {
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
                    Logger2.log(viewModel, LogLevel2.Debug, Intrinsics.stringPlus("handlePelraTorBackgroundSelection, index = ", which));
                    // Only the index is kept here. FontSizeDialogListener in mode 0 later maps it
                    // to a CaptionBackground and saves it, so closing the dialog without that
                    // confirm leaves the setting unchanged.
                    viewModel.selectedBackgroundIndex = which;
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    // Nothing is saved or reset, and the pending index fields stay as they were.
                    Logger2.log(viewModel, LogLevel2.Debug, "handleOutboundVideoBitrateChangeCancel");
                    return;
                }
        }
    }
}
