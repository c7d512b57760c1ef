/*
 * Each countdown emission replaces the divider background with a new drawable built from that
 * emission's timeout and start time.
 */
package lobby

import androidx.lifecycle.Observer
import app.ringing.CountdownDrawable
import app.util.CommonUtils
import app.binding.ButtonBarBinding
internal class BackgroundBinder(
        private val binding: ButtonBarBinding
) : Observer<LobbyRoomViewModel.CountDownData> {
    override fun onChanged(value: LobbyRoomViewModel.CountDownData) {
        binding.divider.background = CountdownDrawable(value.timeout, CommonUtils.spToPxDefault(26)).apply {
            startMillis = value.startTime
            // Invalidated after startMillis is set so the next draw uses it.
            invalidateSelf()
        }
    }
}
