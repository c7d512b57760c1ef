package app.login.credentials

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils
import app.utils.ProgressLiveData

/** This observer is observing loading progress */
class ProgressObserver<T>(
    val progress: AutoProgress,
) : Observer<T> {

    /**
     * Any other value type makes the cast below throw ClassCastException.
     */
    override fun onChanged(value: T) {
        // the observed value is always a progress info
        val progressInfo = value as ProgressLiveData.ProgressInfo

        GeneralUtils.applyProgressInfo(progress, progressInfo)
    }
}
