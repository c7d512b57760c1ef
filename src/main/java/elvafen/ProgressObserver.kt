/*
 * Passes each ProgressInfo emitted by the view model to GeneralUtils.applyProgressInfo together
 * with the fragment's AutoProgress.
 */
package elvafen

import androidx.lifecycle.Observer
import app.util.GeneralUtils
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress

class ProgressObserver<T>(private val progress: AutoProgress): Observer<T> {
    override fun onChanged(value: T) {
        GeneralUtils.applyProgressInfo(progress, value as ProgressLiveData.ProgressInfo)
    }
}
