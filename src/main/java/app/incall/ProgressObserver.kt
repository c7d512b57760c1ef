/*
 * Passes each ProgressInfo value to applyProgressInfo for the given AutoProgress; a value of any
 * other type throws ClassCastException at the cast.
 */
package app.incall

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.utils.ProgressLiveData
import app.util.GeneralUtils.applyProgressInfo

class ProgressObserver<T>(private val progress: AutoProgress) : Observer<T> {

    override fun onChanged(t: T) {
        val progressInfo = t as ProgressLiveData.ProgressInfo
        applyProgressInfo(progress, progressInfo)
    }
}
