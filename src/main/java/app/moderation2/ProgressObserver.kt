/*
 * Passes every ProgressInfo the LiveData emits to GeneralUtils.applyProgressTo, together with the
 * AutoProgress given at construction.
 */
package app.moderation2

import androidx.lifecycle.Observer
import app.util.GeneralUtils
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress

class ProgressObserver(private val progress: AutoProgress) : Observer<ProgressLiveData.ProgressInfo> {
    override fun onChanged(t: ProgressLiveData.ProgressInfo) {
        GeneralUtils.applyProgressTo(progress, t)
    }
}
