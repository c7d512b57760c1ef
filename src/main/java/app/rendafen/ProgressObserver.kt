/*
 * Forwards each progress update, null included, to GeneralUtils.applyProgressInfo for the
 * AutoProgress it wraps; RendaFenFragment registers one on its view model's events.
 */
package app.rendafen

import androidx.lifecycle.Observer
import app.util.GeneralUtils
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress

/** Progress info processing
 */
class ProgressObserver(private val progress: AutoProgress) : Observer<ProgressLiveData.ProgressInfo?> {
    override fun onChanged(value: ProgressLiveData.ProgressInfo?) {
        GeneralUtils.applyProgressInfo(progress, value)
    }

}
