/*
 * Passes each LiveData value, cast to `ProgressLiveData.ProgressInfo` or null, to
 * `GeneralUtils.applyProgressInfo` for the given `AutoProgress`.
 */
package settings.password

import androidx.lifecycle.Observer
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils

class AutoProgressObserver<T>(
    private val progress: AutoProgress
) : Observer<T> {
    override fun onChanged(value: T) {
        GeneralUtils.applyProgressInfo(progress, value as ProgressLiveData.ProgressInfo?)
    }
}
