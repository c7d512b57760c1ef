/*
 * Hosts the invite methods as tabs in a ViewPager2, one page per InviteAction that is currently
 * enabled. onCreate creates the pager adapter and observes three view model sources combined into
 * one value. Each emission recomputes which actions are enabled, rebuilds options and refreshes
 * the adapter. onViewBound attaches that adapter and a TabLayoutMediator whose titles also come
 * from options, so the pages and the tabs always read the same list. The child pages call back
 * into this fragment, and onInviteDone closes it.
 */
package app.invite

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.net.response.PortalParameters
import app.net.response.PortalServiceStates
import app.ui.base.BaseBindingFragment
import app.utils.CombinedLiveData
import app.utils.UiText
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.mibevo.neomobile.R
import app.binding.TabPagerBinding
import com.mibevo.neomobile.ui.base.views.MibevoToolbar
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment
import com.mibevo.neomobile.ui.conference.in_call.invite.devices.DevicesInviteFragment
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment
import com.mibevo.neomobile.ui.conference.in_call.invite.search.SearchInviteFragment
import invite.share.ShareInviteFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class InviteFragment : BaseBindingFragment<TabPagerBinding>(
    "InviteFragment",
    InviteBindingInflater
), CallInviteFragment.InviteListener,
    SmsInviteFragment.InviteListener,
    DevicesInviteFragment.ResultCallback {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private object InviteBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> TabPagerBinding {
        override fun invoke(inflater: LayoutInflater, container: ViewGroup?, autoBind: Boolean) =
            TabPagerBinding.inflate(inflater, container, autoBind)
    }

    /**
     * Item ids are enum ordinals, so a page keeps its id when options is filtered. containsItem
     * lets the pager discard the saved fragment of an action that has been removed, for example
     * Sms, while the remaining pages keep theirs.
     */
    private inner class InvitePagerAdapter : FragmentStateAdapter(this@InviteFragment) {

        override fun getItemCount() = options.size

        override fun createFragment(position: Int): Fragment = options[position].createFragment()

        override fun getItemId(position: Int): Long = options[position].ordinal.toLong()

        override fun containsItem(itemId: Long): Boolean = options.any { it.ordinal.toLong() == itemId }
    }

    private val viewModel: InviteViewModel by viewModel()

    /**
     * The when is exhaustive, so adding an InviteAction constant requires a branch here.
     */
    private fun InviteViewModel.InviteAction.createFragment(): Fragment = when (this) {
        InviteViewModel.InviteAction.Search -> SearchInviteFragment()
        InviteViewModel.InviteAction.Devices -> DevicesInviteFragment()
        InviteViewModel.InviteAction.Call -> CallInviteFragment()
        InviteViewModel.InviteAction.Sms -> SmsInviteFragment()
        InviteViewModel.InviteAction.Share -> ShareInviteFragment()
    }

    private lateinit var adapter: InvitePagerAdapter

    /**
     * This starts with every action, so all tabs show until the first emission arrives.
     */
    private var options = InviteViewModel.InviteAction.values().toList()
    /**
     * Every action starts as true. Only Share, Sms and Call are ever overwritten, so the other
     * actions stay enabled.
     */
    private val enabledOptions = options.associateWithTo(mutableMapOf()) { true }

    /**
     * The enter and exit transitions share one set: a 250 ms fade combined with a slide from the
     * start edge.
     */
    init {
        val transitions = TransitionSet().apply {
            setDuration(250)
            addTransition(Fade())
            addTransition(Slide(Gravity.START))
        }

        exitTransition = transitions
        enterTransition = transitions
    }

    override fun popBackStack() = parentFragmentManager.popBackStackImmediate()

    override fun onToolbarCreated(toolbar: MibevoToolbar) {
        toolbar.setBackgroundColor(requireContext().getColor(R.color.colorBlackAlphaE5))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter must exist before the observer is registered, because the observer calls
        // notifyDataSetChanged on it.
        adapter = InvitePagerAdapter()

        setDetailsOpen(true)
        screenMode = UiText.fromResource(R.string.INVITE__title)

        // The lambda reads the values by index in array order, so reordering the array means
        // changing the casts as well.
        val combined = CombinedLiveData(
            arrayOf<LiveData<*>>(viewModel.parameters, viewModel.options, viewModel.hasSearchText)
        ) {
            Triple(it[0] as PortalParameters, it[1] as PortalServiceStates, it[2] as Boolean)
        }

        // While onCreate runs, the lifecycle still reports INITIALIZED, so the check passes here.
        // Running this code any later would throw.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }

        // Hide the invite options whose services are disabled
        combined.observe(this) { (parameters, services, webLinkEnabled) ->

            val isSmsEnabled = parameters.smsServiceEnabled && services.firstState.isAvailable

            // Sms needs both the web link flag and SMS support. For example, with webLinkEnabled
            // true and smsServiceEnabled false, Share is shown and Sms is hidden, and Call follows
            // callOutServiceEnabled alone.
            with(enabledOptions) {
                put(InviteViewModel.InviteAction.Share, webLinkEnabled)
                put(InviteViewModel.InviteAction.Sms, webLinkEnabled && isSmsEnabled)
                put(InviteViewModel.InviteAction.Call, parameters.callOutServiceEnabled)
            }

            // Filtering values() keeps the enum declaration order, so the tab order never depends
            // on which options are enabled.
            options = InviteViewModel.InviteAction.values().filter { enabledOptions.getOrDefault(it, true) }

            // The mediator is attached with the default auto refresh, so this call also rebuilds
            // the tabs from the new options.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewBound(binding: TabPagerBinding, savedInstanceState: Bundle?) {
        with(binding) {
            setViewModel(this@InviteFragment.viewModel)

            with(viewPager) {
                // The adapter belongs to the fragment, so a recreated view reuses the same
                // instance and its pages.
                adapter = this@InviteFragment.adapter
            }

            with(tabLayout) {
                // Tabs are centered only when the smallest width is at least 600dp and the device
                // is not in portrait. A 720dp tablet in landscape gets CENTER. The same tablet in
                // portrait, or a 360dp phone in any orientation, gets FILL.
                tabGravity = if (this@InviteFragment.resources.configuration.smallestScreenWidthDp >= 600 &&
                    this@InviteFragment.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                ) {
                    TabLayout.GRAVITY_CENTER
                } else {
                    TabLayout.GRAVITY_FILL
                }
            }

            // Each tab is titled by its option. attach keeps the tab count in step with the pager.
            TabLayoutMediator(tabLayout, viewPager, TabConfigurationStrategy { tab, position ->
                tab.setText(options[position].text)
            }).attach()

            root.addOnLayoutChangeListener(TabLayoutVisibilityListener(binding))
        }
    }

    /**
     * The window pans rather than resizes when the keyboard opens.
     */
    override val softInputMode: Int get() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    /**
     * This queues a pop on the parent manager. Unlike the popBackStack override above, it does not
     * run immediately.
     */
    override fun onInviteDone() {
        parentFragmentManager.popBackStack()
    }
}
