/*
 * Each positive value restarts the fragment's countdown from that start time and redraws it. Zero
 * or negative values leave the countdown unchanged.
 */
package app.ringing

import androidx.lifecycle.Observer

class CountdownTimeObserver(
    private val fragment: RingingFragment,
) : Observer<Long> {

    override fun onChanged(value: Long) {
        if (value > 0) {
            fragment.countdownDrawable.apply {
                startMillis = value
                invalidateSelf()
            }
        }
    }
}
