/*
 * Shows the sign-in flow's child screens inside this fragment. The view model reports which auth
 * screen is current, and each one is swapped into R.id.content with a fade. The child back stack
 * is cleared whenever a guest session is detected. Both observers are registered in onCreate and
 * tied to the fragment's lifecycle, so they stop when it is destroyed.
 */
package auth

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import com.mibevo.neomobile.R
import app.binding.ConnectivityBinding
import app.extensions.isScreen720
import app.util.appContext
import util.popAllBackStack
import app.navigation.Screen
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.utils.LogTagged

class AuthFragment : BaseBindingFragment<ConnectivityBinding>("AuthFragment", ConnectivityBinding::inflate) {
    internal val viewModel by viewModel<AuthViewModel>()
    override val softInputMode: Int = 16
    override val screenOrientation: Int = if (appContext.isScreen720()) -1 else 1
    override val statusBarColor: Int = R.color.colorStatusBarAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers may only be registered while the fragment is still being initialized
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.authResult.observe(this) { showAuthScreen(it) }

        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // Only the GuestDetected state has an effect here: it pops every entry from the child back
        // stack.
        viewModel.guestState.observe(this) { if (it is AuthViewModel.AuthState.GuestDetected) childFragmentManager.popAllBackStack() }
    }

    private fun showAuthScreen(screen: Screen) {
        // The top child entry is popped first. A new fragment is built only if no fragment tagged
        // with screen.name exists afterwards, so a repeated emission of a screen that is still
        // present adds nothing.
        childFragmentManager.popBackStackImmediate()
        if (childFragmentManager.findFragmentByTag(screen.name) == null) {
            val fragment = screen.createFragment()
            fragment.exitTransition = Fade(Fade.OUT)
            fragment.enterTransition = Fade(Fade.IN)

            // The whole child back stack is cleared before the replace, so the new screen ends up
            // as the only child entry, under the tag screen.name.
            childFragmentManager.popAllBackStack()
            val transaction = childFragmentManager.beginTransaction()
            FragmentTransactor(childFragmentManager, transaction).replaceFragment(R.id.content, fragment, screen.name)
            transaction.commit()
        }
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "AuthFragment"
    }
}
