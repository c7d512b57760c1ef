/*
 * Observer that casts each value to ProgressInfo and applies it to an AutoProgress; a value of any
 * other type throws ClassCastException.
 */
package meetingdetails

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils
import app.utils.ProgressLiveData

class ProgressObserver<T>(private val progress: AutoProgress) : Observer<T> {
    override fun onChanged(value: T) {
        val progressInfo = value as ProgressLiveData.ProgressInfo
        GeneralUtils.applyProgressInfo(progress, progressInfo)
    }
}
