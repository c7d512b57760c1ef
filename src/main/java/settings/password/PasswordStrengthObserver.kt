/*
 * Each new strength value restarts the fragment's shared animator for 500 ms. The animation runs
 * from the bar's current progress to the new value, with a fresh `PasswordStrengthAnimator` as its
 * only listener.
 */
package settings.password

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment
import app.binding.ContactEditBinding

class PasswordStrengthObserver<T>(
    private val fragment: ChangePasswordFragment,
    private val binding: ContactEditBinding
) : Observer<T> {
    override fun onChanged(value: T) {
        val stateProgress = value as Int
        fragment.animator.duration = 500 // milliseconds
        fragment.animator.setIntValues(binding.progressBar.progress, stateProgress)
        // Clearing earlier listeners first stops a previous target's colour logic from running on
        // the same frames.
        fragment.animator.removeAllUpdateListeners()
        fragment.animator.addUpdateListener(PasswordStrengthAnimator(stateProgress, binding.progressBar, fragment))
        fragment.animator.start()
    }
}
