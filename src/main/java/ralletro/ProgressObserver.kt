/*
 * Hands every observed value to the progress indicator, casting it to progress info; values of
 * another type throw ClassCastException.
 */
package ralletro

import androidx.lifecycle.Observer
import app.utils.ProgressLiveData
import app.util.GeneralUtils
import com.mibevo.neomobile.ui.utils.AutoProgress

class ProgressObserver<T>(private val progress: AutoProgress) : Observer<T> {

    override fun onChanged(value: T) {
        GeneralUtils.applyProgressInfo(progress, value as ProgressLiveData.ProgressInfo)
    }
}
