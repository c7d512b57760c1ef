/*
 * On every animation frame, sets the progress bar to the animator's current integer value. It
 * tints the bar by the final target, not the value in flight: green at max, yellow from 66% of
 * max, red below.
 */
package settings.password

import android.animation.ValueAnimator
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment

class PasswordStrengthAnimator(
    private val targetProgress: Int,
    private val progressBar: ProgressBar,
    private val fragment: ChangePasswordFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = when {
            targetProgress == progressBar.max ->
                ContextCompat.getColor(fragment.requireContext(), R.color.colorGreen)
            // With max 100, the targets 100, 66 and 33 give green, yellow and red. 66 passes
            // because 66 >= 66.0.
            targetProgress >= progressBar.max * 0.66 ->
                ContextCompat.getColor(fragment.requireContext(), R.color.colorYellow)
            else ->
                ContextCompat.getColor(fragment.requireContext(), R.color.colorRed)
        }
        progressBar.progress = animation.animatedValue as Int
        // `mutate()` gives this bar its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        val progressDrawable = progressBar.progressDrawable.mutate()
        progressDrawable.setTint(color)
        progressBar.progressDrawable = progressDrawable
    }
}
