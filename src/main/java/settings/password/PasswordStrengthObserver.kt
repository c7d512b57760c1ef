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
        fragment.strengthAnimator.duration = 500 // milliseconds
        // Starts from the bar's current progress, so a new level animates on from wherever the bar
        // stands.
        fragment.strengthAnimator.setIntValues(binding.passwordStrengthProgress.progress, stateProgress)
        fragment.strengthAnimator.addUpdateListener(PasswordStrengthAnimator(stateProgress, binding.passwordStrengthProgress, fragment))
        fragment.strengthAnimator.start()
    }
}
