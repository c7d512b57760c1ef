package lobby

import androidx.lifecycle.Observer
import app.ringing.CountdownDrawable
import app.util.CommonUtils
import app.binding.ButtonBarBinding
internal class BackgroundBinder(
        private val binding: ButtonBarBinding
) : Observer<LobbyRoomViewModel.CountDownData> {
    override fun onChanged(it: LobbyRoomViewModel.CountDownData) {
        // Each emission installs a fresh drawable, so no countdown state carries over from the
        // previous one.
        binding.divider.background = CountdownDrawable(it.timeout, CommonUtils.spToPxDefault(26)).apply {
            startMillis = it.startTime
            invalidateSelf()
        }
    }
}
