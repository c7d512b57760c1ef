/*
 * Home screen fragment that shows the child fragment for the current `DashboardItem` in
 * `R.id.content`. When `uiState` changes, the outgoing tab's state is saved into `fragmentCache`
 * and the incoming tab's saved state is restored. A `refreshSignal` event empties the cache and
 * removes every child fragment. Both of these observers use the fragment itself as owner and are
 * registered in `onCreate`. The view-bound observers use `viewLifecycleOwner`.
 */
package com.mibevo.neomobile.ui.home

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment

import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import com.mibevo.neomobile.R
import app.binding.DashboardBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import dashboard.DashboardItem
import dashboard.DashboardViewModel
import dashboard.MissedCallObserver
import app.moderation2.ProgressObserver
import app.fecc.FeccFragment
import app.utils.LogTagged
import app.mibevo.Conference
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.popAllBackStack
import util.popAllBackStackNow

class DashboardFragment : BaseBindingFragment<DashboardBinding>(logTag, DashboardBinding::inflate) {

    val viewModel: DashboardViewModel by viewModel()

    /**
     * A null active conference is treated as `Conference.Empty`, so the result then depends on
     * `Conference.Empty`'s admitted state.
     */
    override val isModal: Boolean
        get() = (viewModel.activeConference.value ?: Conference.Empty).state.isAdmitted || (this as Any) is FeccFragment

    var loadingProgress = AutoProgress(this, R.string.GENERIC__loading)

    var dialog: Dialog? by DialogLiveValue(this)

    override val softInputMode: Int = 32

    override fun onViewBound(binding: DashboardBinding, savedInstanceState: Bundle?) {
        binding.connectivityState = viewModel
        // These observers are tied to `viewLifecycleOwner`, so they stop when the view is
        // destroyed even though the fragment instance is retained.
        viewModel.loadingTracker.observe(viewLifecycleOwner, ProgressObserver(loadingProgress))
        viewModel.missedCallEvent.observe(viewLifecycleOwner, MissedCallObserver(this))
    }

    /**
     * Holds one saved state per tab. A value may be null because `saveFragmentInstanceState` can
     * return null.
     */
    private val fragmentCache = HashMap<DashboardItem, Fragment.SavedState?>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // With the instance retained, `fragmentCache` and the observers below survive
        // configuration changes.
        setRetainInstance(true)
        // The home screen's toolbar: the shown tab's title and menu items (create room, search ...).
        setDetailsOpen(true)

        // Observers may only be registered while the fragment is still being created
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The cache is cleared first so that no stale state is restored later. The back stack is
        // then popped and every child fragment is removed in one commit.
        viewModel.refreshSignal.observe(this) {
            fragmentCache.clear()
            val fragmentTransaction = childFragmentManager.beginTransaction()
            val transaction = FragmentTransactor(childFragmentManager, fragmentTransaction)
            childFragmentManager.popAllBackStack()
            childFragmentManager.fragments.forEach(transaction::removeFragment)

            fragmentTransaction.commit()
        }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.uiState.observe(this) { uiState ->

            childFragmentManager.popAllBackStackNow()
            val contentFragment = childFragmentManager.findFragmentById(R.id.content)
            val contentItem = DashboardItem.itemsByTag[contentFragment?.tag]
            // If there is no fragment or its tag is unknown, `contentItem` is null and a
            // replacement always happens.
            if (contentItem != uiState) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                val transaction = FragmentTransactor(childFragmentManager, fragmentTransaction)

                val newFragment = uiState.createFragment()
                // The cached entry is taken out and applied before the fragment is added. For
                // example, switching A→B→A stores A's state on leaving A and restores it when
                // returning.
                fragmentCache.remove(uiState)?.let { newFragment.setInitialSavedState(it) }
                if (contentFragment != null && contentItem != null) {
                    // The outgoing fragment's state is saved while it is still attached, before
                    // the replace below.
                    fragmentCache[contentItem] =
                        childFragmentManager.saveFragmentInstanceState(contentFragment)
                }
                // The fragment tag set here is what the next change looks up through `itemsByTag`.
                transaction.replaceFragment(
                    R.id.content,
                    newFragment,
                    uiState.fragmentTag
                )

                fragmentTransaction.commit()
            }
        }
    }

    companion object : LogTagged {
        override val logTag: String = "DashboardFragment"
    }
}
