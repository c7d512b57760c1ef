/*
 * Resyncs the fragment's tab layout with the list's position each time the RecyclerView's scroll
 * state changes.
 */
package app.loginpath

import androidx.recyclerview.widget.RecyclerView
import app.binding.LoginTabsBinding
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import com.mibevo.neomobile.ui.auth.login_path.MibevoPathLinearLayoutManager

/**
 * Bridges scroll state changes back to [LoginPathFragment.syncTabToLayout] for the fragment.
 */
class LoginPathScrollListener(
    val fragment: LoginPathFragment,
    val binding: LoginTabsBinding,
    val layoutManager: MibevoPathLinearLayoutManager,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // newState is not checked, so the sync runs on every transition, including into idle.
        fragment.syncTabToLayout(binding.tabLayout, layoutManager)
    }
}
