/*
 * Runs the fragment's tab sync once, after the next layout change of the view it is attached to.
 */
package app.loginpath

import android.view.View
import app.binding.LoginTabsBinding
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import com.mibevo.neomobile.ui.auth.login_path.MibevoPathLinearLayoutManager

/**
 * Bridges layout completion back to [LoginPathFragment.syncTabToLayout] for the fragment.
 */
class LoginPathLayoutListener(
    val fragment: LoginPathFragment,
    val binding: LoginTabsBinding,
    val layoutManager: MibevoPathLinearLayoutManager,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing itself first makes the listener one-shot, so later layout changes no longer
        // resync the tabs.
        view.removeOnLayoutChangeListener(this)
        fragment.syncTabToLayout(binding.tabLayout, layoutManager)
    }
}
