/*
 * Dialog click handler from the preferences screen. Mode 0 confirms the pending caption background
 * by saving the CaptionBackground at the stored index, and any other mode records the tapped
 * position as the pending caption font size.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;

import app.utils.LogLevel2;
import app.mibevo.CaptionBackground;

import app.logging.Logger2;

public final class FontSizeDialogListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public FontSizeDialogListener(PreferencesFragment preferencesFragment, int mode) {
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
                    Logger2.log(viewModel, LogLevel2.Debug, "handlePelraTorBackgroundChangeConfirm");
                    // selectedBackgroundIndex is written by BackgroundSelectListener in mode 0 and
                    // used here as an ordinal, so 2 picks the third declared CaptionBackground. A
                    // value outside the enum throws before saving.
                    CaptionBackground background = CaptionBackground.values()[viewModel.selectedBackgroundIndex];
                    viewModel.settings.getPelraTorBackground().set(background);
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, Intrinsics.stringPlus("handlePelraTorFontSizeSelection, index = ", which));
                    // The index is only stored here; RingtoneConfirmListener in its non-zero mode
                    // later saves the matching CaptionTextSize.
                    viewModel.selectedFontSizeIndex = which;
                    return;
                }
        }
    }
}
