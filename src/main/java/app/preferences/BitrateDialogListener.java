/*
 * Dialog click handler from the preferences screen. Mode 0 only logs, and any other mode saves the
 * video bitrate profile whose ordinal is stored in selectedBitrateIndex and reports the choice to
 * analytics. The index is read from the view model at click time, not taken from the clicked
 * position.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import app.mibevo.VideoBitrateProfile;
import app.utils.LogLevel2;
import analytics.Analytics;

import events.OutVideoPref;

import app.logging.Logger2;

public final class BitrateDialogListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment fragment;
    public final int mode;

    public BitrateDialogListener(PreferencesFragment preferencesFragment, int mode) {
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
                    // No setting or pending index is touched, so a later confirm still uses
                    // whatever index was last stored.
                    Logger2.log(viewModel, LogLevel2.Debug, "handlePelraTorBackgroundChangeCancel");
                    return;
                }
            default:
                {
                    PreferencesFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    PreferencesViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    Logger2.log(viewModel, LogLevel2.Debug, "handleOutboundVideoBitrateChangeConfirm");
                    // The stored index is used as an ordinal into VideoBitrateProfile; for
                    // example, 0 selects the first declared constant. An index outside the enum
                    // throws ArrayIndexOutOfBoundsException before anything is saved.
                    VideoBitrateProfile bitrate = VideoBitrateProfile.values()[viewModel.selectedBitrateIndex];
                    // The setting is saved before tracking, so it stays written even if the
                    // analytics switch below throws.
                    viewModel.settings.getOutboundVideoBitrateType().set(bitrate);
                    Analytics analytics = viewModel.analytics;
                    Objects.requireNonNull(analytics);
                    Intrinsics.checkNotNullParameter(bitrate, "videoBitrateType");
                    // Each of the three profiles maps to one OutVideoPref event; any other
                    // constant reaches the default and throws NoWhenBranchMatchedException.
                    switch (bitrate) {
                        case Restricted:
                            analytics.trackOutVideoPref(OutVideoPref.BitrateRestricted);
                            break;
                        case Recommended:
                            analytics.trackOutVideoPref(OutVideoPref.BitrateRecommended);
                            break;
                        case Unrestrained:
                            analytics.trackOutVideoPref(OutVideoPref.BitrateUnrestricted);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    return;
                }
        }
    }
}
