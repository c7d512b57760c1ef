/*
 * Shows a horizontally paging list of promo texts, with a TabLayout row that marks the current
 * page and has one tab per page. onCreate makes the adapter, and onViewBound builds the tabs and
 * sets up the custom layout manager. It adds layout and scroll listeners that keep the selected
 * tab on the fully visible page, plus a PagerSnapHelper so a swipe settles on a single page. The
 * view model's login state is observed for the view's lifetime. The dialog property holds at most
 * one Dialog and dismisses the old one when it is replaced or cleared.
 */
package com.mibevo.neomobile.ui.auth.login_path

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.ui.base.BaseBindingFragment
import com.google.android.material.tabs.TabLayout
import com.mibevo.neomobile.R
import app.binding.LoginTabsBinding
import app.binding.SingleTextBinding4
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.loginpath.LoginPathGotItObserver
import app.loginpath.LoginPathLayoutListener
import app.loginpath.LoginPathScrollListener
import app.loginpath.LoginPathViewModel
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginPathFragment : BaseBindingFragment<LoginTabsBinding>(TAG, { inflater, container, attach ->
    LoginTabsBinding.inflate(inflater, container, attach)
}) {

    private lateinit var adapter: PromoAdapter
    private val viewModel: LoginPathViewModel by viewModel()

    // Each read of this property pops the back stack right away and returns whether anything was
    // popped.
    override val isModal: Boolean
        get() = parentFragmentManager.popBackStackImmediate()

    override fun onViewBound(binding: LoginTabsBinding, savedInstanceState: Bundle?) {

        // adapter is lateinit and assigned only in onCreate; reading it before onCreate has run throws. The tab
        // count has to match itemCount so a page position always has a tab.
        for (i in 1..adapter.itemCount) {
            val tab = binding.tabLayout.newTab()
            tab.setText("")
            // The tabs are added unselected; syncTabToLayout picks the selected one once the pages
            // have a layout.
            binding.tabLayout.addTab(tab, false)
        }

        binding.viewModel = viewModel
        val layoutManager = MibevoPathLinearLayoutManager(requireContext())
        binding.viewPager.setLayoutManager(layoutManager)

        val view = binding.viewPager
        // findFirstCompletelyVisibleItemPosition only has an answer after a layout pass, so
        // otherwise the sync waits for the layout listener.
        if (view.isLaidOut && !view.isLayoutRequested) {
            syncTabToLayout(binding.tabLayout, layoutManager)
        } else {
            view.addOnLayoutChangeListener(LoginPathLayoutListener(this, binding, layoutManager))
        }
        binding.viewPager.addOnScrollListener(LoginPathScrollListener(this, binding, layoutManager))
        binding.viewPager.setAdapter(adapter)
        // The snap helper stops a fling on a single page, so one item can be completely visible
        // and its tab selected.
        PagerSnapHelper().attachToRecyclerView(binding.viewPager)

        viewModel.loginState.observe(viewLifecycleOwner, LoginPathGotItObserver(this))
    }

    override fun onBindingDestroyed(binding: LoginTabsBinding) {
        // Clears the tabs that onViewBound added for this binding.
        binding.tabLayout.removeAllTabs()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapter = PromoAdapter()
    }

    // This holds one Dialog per fragment. Storing a different dialog dismisses the previous one.
    // Storing the same instance again does nothing, because the check compares identity. Clearing
    // dismisses the dialog and drops it.
    var dialog: Dialog? by object : BaseLiveValue<Dialog?>(this, true) {
        var value: Dialog? = null

        override fun computeValue(): Dialog? {
            return value
        }

        override fun clearValue() {
            value?.also {
                it.dismiss()
                value = null
            }

        }

        override fun storeValue(value: Dialog?) {
            if (this.value !== value) {
                this.value?.apply { dismiss() }
                this.value = value
            }
        }
    }

    inner class PromoAdapter : RecyclerView.Adapter<PromoViewHolder>() {
        /**
         * The order here sets the page order, and the size sets how many tabs onViewBound adds.
         */
        val promoIds: List<Int> = listOf(
            R.string.LOGIN__promo_one,
            R.string.LOGIN__promo_two,
            R.string.LOGIN__promo_three
        )

        override fun getItemCount(): Int {
            return promoIds.size
        }

        override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
            // getText keeps any styling in the string resource, which getString would remove.
            holder.binding.textView.text = resources.getText(promoIds[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
            // attachToParent is false because RecyclerView attaches holder views itself.
            return PromoViewHolder(
                SingleTextBinding4.inflate(
                    layoutInflater,
                    parent, false)
            )
        }

    }

    class PromoViewHolder(val binding: SingleTextBinding4) : RecyclerView.ViewHolder(binding.root)

    fun syncTabToLayout(touch: TabLayout, layoutManager: LinearLayoutManager) {
        // tab needs to match the page that is visible to user
        val x = layoutManager.findFirstCompletelyVisibleItemPosition()
        // X is some page that is visible to user, tab for that page must be checked
        if (x != -1) {
            val tab = touch.getTabAt(x)
            touch.selectTab(tab, true)
        }
    }

    companion object : LogTagged {
        private const val TAG = "LoginPathFragment"

        override val logTag: String
            get() = TAG

    }

}
