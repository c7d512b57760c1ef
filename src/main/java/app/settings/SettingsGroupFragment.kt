/*
 * Hosts the settings master-detail screen, with SettingsFragment as the master and the selected
 * section's fragment in R.id.details. Both panes share the master view model's selectedItem
 * LiveData. Changing it clears the child back stack and adds the new section's fragment, tagged
 * with the section's name. When the back stack becomes empty, the selection goes back to None. The
 * master must be attached in onCreate before selectedItem can be read.
 */
package app.settings

import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import app.binding.ContentBinding2
import app.di2.DialogBuilders
import app.ui.base.BaseFragment
import app.ui.base.MasterDetailFragment
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.R

class SettingsGroupFragment : MasterDetailFragment("SettingsGroupFragment"), FragmentManager.OnBackStackChangedListener
{
    companion object : LogTagged
    {
        override val logTag: String
            get() = "SettingsGroupFragment"
    }

    lateinit var selectedItem: MutableLiveData<SettingsSection>

    override fun onViewBound(binding: ContentBinding2, savedInstanceState: Bundle?) {

        // The pane mode comes from the inflated layout: a LinearLayout content view means one
        // pane.
        singlePane = binding.contentView is LinearLayout

        // Bundle.getBoolean gives false for a missing key, so the background colour is set only
        // when the caller passes true.
        if (requireArguments().getBoolean("REQUIRES_BACKGROUND")) {
            binding.contentView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorThemeBackground))
        }
    }

    override fun createMasterFragment(): BaseFragment = SettingsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDetailsOpen(true)
        screenMode = UiText.fromResource(R.string.SETTINGS__title)
        // The master fragment, committed by super.onCreate, is attached first: its view model
        // needs its context. Both share one selection.
        childFragmentManager.executePendingTransactions()
        selectedItem = (masterFragment as SettingsFragment).viewModel.selectedItem
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // A fragment already tagged with the item's name means that section is showing, and
        // nothing happens. Otherwise the whole back stack is popped and a fragment for the new
        // section is added. Example: with About shown, selecting Preferences finds no
        // "Preferences" tag, pops About's entry and adds PreferencesFragment under "Preferences".
        selectedItem.observe(this) { item ->
            if (childFragmentManager.findFragmentByTag(item.name) == null)
            {
                childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // None has no fragment, so after the pop the detail area is left empty.
                if (item !== SettingsSection.None)
                {
                    val transaction = childFragmentManager.beginTransaction()
                    DialogBuilders.createDialog(childFragmentManager, transaction, "")
                        .addFragment(R.id.details, item.createFragment(), item.name)
                    transaction.commit()
                }
            }
        }
        childFragmentManager.addOnBackStackChangedListener(this@SettingsGroupFragment)
    }

    // Resetting to None once the last entry is gone lets selectDetailsItem treat a later choice of
    // the same section as a change.
    override fun onBackStackChanged() {
        if (childFragmentManager.backStackEntryCount == 0)
        {
            selectedItem.value = SettingsSection.None
        }
    }
}
