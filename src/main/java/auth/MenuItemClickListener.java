/*
 * Handles popup-menu taps for two menus, picked by the kind given at construction: a help menu and
 * the settings menu of an ElvaFenFragment. Most items swap in a new fragment (About or
 * Integrations) in place of the host, added to the back stack so Back returns to the previous
 * screen. The help menu's report item hands off to the HelpPopupMenu, and the settings logs item
 * launches a coroutine in the view model's scope that sends diagnostics logs. Every path returns
 * true, so a tap counts as handled even when no item id matches.
 */
package auth;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.FragmentTransactor;
import app.util.CommonUtils;
import app.utils.LogLevel2;

import about.AboutFragment;

import com.mibevo.neomobile.R;



import elvafen.ElvaFenFragment;
import elvafen.ElvaFenViewModel;
import elvafen.SendDiagnosticsLogsCoroutineKt;

import integrations.IntegrationsFragment;

import app.logging.Logger2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final /* synthetic */ class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final /* synthetic */ Object owner;
    /**
     * Only 0 is distinct; any other value, such as 1 or 7, is treated as the settings menu.
     */
    public final int kind;

    public MenuItemClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Kind 0 means the owner is a HelpPopupMenu. Every other kind treats it as a
        // ElvaFenFragment, so a wrong pairing fails on the cast.
        switch (kind) {
            case 0:
                HelpPopupMenu helpMenu = (HelpPopupMenu) this.owner;
                switch (menuItem.getItemId()) {
                    case R.id.helpMenuAbout:
                        // Uses the host's parent manager and the host's own id, so About replaces
                        // the host within its container rather than nesting inside it.
                        FragmentManager fragmentManager = helpMenu.getHost().getParentFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        FragmentTransactor fragmentTransactor = new FragmentTransactor(fragmentManager, transaction);
                        // The transactor wraps this same transaction, so its back-stack and
                        // replace steps take effect only at the commit below.
                        fragmentTransactor.addToBackStack("");
                        fragmentTransactor.replaceFragment(helpMenu.getHost().getId(), new AboutFragment(), "");
                        transaction.commit();
                        break;
                    case R.id.helpMenuSendReport:
                        // Building and sending the report is left to the menu object.
                        helpMenu.sendReport();
                        break;
                }
                return true;
            default:
                // Fragment swaps here use the ElvaFenFragment's own parent manager and container,
                // like the help case does with its host.
                ElvaFenFragment owner = (ElvaFenFragment) this.owner;
                switch (menuItem.getItemId()) {
                    case R.id.settings_about:
                        Logger2.log(owner, LogLevel2.Debug, "showAbout");
                        FragmentManager fragmentManager2 = owner.getParentFragmentManager();
                        FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                        FragmentTransactor fragmentTransactor2 = new FragmentTransactor(fragmentManager2, transaction2);
                        fragmentTransactor2.addToBackStack("");
                        fragmentTransactor2.replaceFragment(owner.getId(), new AboutFragment(), "");
                        transaction2.commit();
                        break;
                    case R.id.settings_generate_logs:
                        ElvaFenViewModel elvaFenViewModel = owner.getViewModel();
                        // Taken on the main thread before the launch; requireContext throws if the
                        // fragment is not attached.
                        Context context = owner.requireContext();
                        // The job returned by launch is bound to the loading progress, so progress
                        // follows that job's life.
                        Logger2.log(elvaFenViewModel, LogLevel2.Debug, "sendDiagnosticsLogs");
                        // The screen shows progress while the upload runs.
                        elvaFenViewModel.getLoadingProgress().bindToJob(BuildersKt.launch(CommonUtils.getViewModelScope(elvaFenViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> SendDiagnosticsLogsCoroutineKt.sendDiagnosticsLogsCoroutine(elvaFenViewModel, context, continuation)), 0);
                        break;
                    // Same swap as About, but the fragment shown is IntegrationsFragment.
                    case R.id.settings_integrations:
                        Logger2.log(owner, LogLevel2.Debug, "showIntegrations");
                        FragmentManager fragmentManager3 = owner.getParentFragmentManager();
                        FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
                        FragmentTransactor fragmentTransactor3 = new FragmentTransactor(fragmentManager3, transaction3);
                        fragmentTransactor3.addToBackStack("");
                        fragmentTransactor3.replaceFragment(owner.getId(), new IntegrationsFragment(), "");
                        transaction3.commit();
                        break;
                }
                return true;
        }
    }
}
