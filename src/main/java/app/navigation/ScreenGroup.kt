/*
 * Names the containers screens are grouped into, each building its own host fragment; isPermanent
 * is true only for Home.
 */
package app.navigation

import app.ui.base.BaseFragment
import auth.AuthFragment
import com.mibevo.neomobile.ui.home.DashboardFragment
import ui.conference.ConferenceFragment

internal enum class ScreenGroup(
    internal val isPermanent: Boolean = false,
) {
    None {
        // None has no dedicated container, so it builds a plain BaseFragment given the constant's
        // name.
        override fun createFragment(): BaseFragment = BaseFragment(name)
    },
    Auth {
        override fun createFragment(): BaseFragment = AuthFragment()
    },
    Home(true) {
        override fun createFragment(): BaseFragment = DashboardFragment()
    },
    Conference {
        override fun createFragment(): BaseFragment = ConferenceFragment()
    },
    ;

    internal abstract fun createFragment(): BaseFragment
}
