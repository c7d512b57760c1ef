/*
 * Lets accessibility services announce a username hint on the search input, but only while the
 * view model shows the default username hint and the field has no text.
 */
package app.login.credentials

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.mibevo.neomobile.R
import app.binding.AbstractScreenBinding
class AccessibilityHintDelegate(
    val fragment: LoginCredentialsFragment,
    val binding: AbstractScreenBinding,
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.hintText = fragment.getString(R.string.GENERIC__username)
        // A missing hint value makes the whole chain false; DefaultUsernameHint with empty text
        // gives true, while any typed character gives false.
        info.isShowingHintText = fragment.viewModel.hint.value
            ?.let { it is LoginCredentialsViewModel.LoginHint.DefaultUsernameHint }
            ?.let { isDefaultUsernameHintOnScreen ->
                val hasTextInsideEditText = binding.searchInput.text
                    ?.isEmpty()
                    ?.not()
                    ?: false

                return@let isDefaultUsernameHintOnScreen && !hasTextInsideEditText
            } ?: false
    }
}
