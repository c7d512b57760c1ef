/*
 * Passes each observed LiveData value to GeneralUtils.applyProgressInfo with the held
 * AutoProgress.
 */
package reconnection

import androidx.lifecycle.Observer
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils

class AutoProgressObserver<T>(private val progress: AutoProgress) : Observer<T> {

    override fun onChanged(value: T) {
        // The cast fails at runtime if a value is null or is not a ProgressInfo.
        GeneralUtils.applyProgressInfo(progress, value as ProgressLiveData.ProgressInfo)
    }

}
