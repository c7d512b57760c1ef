/*
 * Lists the settings sections, and each constant's createFragment builds that section's detail
 * fragment. SettingsGroupFragment uses the constant's name as the fragment tag, and None marks
 * "nothing selected".
 */
package app.settings

import about.AboutFragment
import android.os.Bundle
import app.ui.base.BaseFragment
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import integrations.IntegrationsFragment
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment

enum class SettingsSection {

    /**
     * None has no detail fragment and throws if asked for one. Callers test for None first.
     */
    None {
        override fun createFragment() : BaseFragment {
            throw IllegalStateException()
        }
    },
    SelfInfo {
        override fun createFragment(): BaseFragment {
            // This fragment is given an empty arguments Bundle, unlike the other sections.
            return ChangePasswordFragment().apply { arguments = Bundle() }
        }
    },
    Preferences {
        override fun createFragment(): BaseFragment {
            return PreferencesFragment()
        }
    },
    About {
        override fun createFragment(): BaseFragment {
            return AboutFragment()
        }
    },
    Integrations {
        override fun createFragment(): BaseFragment {
            return IntegrationsFragment()
        }
    },
    ;

    abstract fun createFragment() : BaseFragment
}
