/*
 * Observer that hands each progress update to GeneralUtils.applyProgressInfo, together with the
 * AutoProgress it wraps.
 */
package contactdetails

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils
import app.utils.ProgressLiveData

public class ProgressObserver<T>(private val progress: AutoProgress) : Observer<ProgressLiveData.ProgressInfo> {
    override fun onChanged(progressInfo : ProgressLiveData.ProgressInfo) {
        GeneralUtils.applyProgressInfo(progress, progressInfo)
    }
}
