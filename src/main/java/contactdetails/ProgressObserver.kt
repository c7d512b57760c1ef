package contactdetails

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import extensions.applyProgressInfo
import app.utils.ProgressLiveData

/**
 * Passes every progress update on to the AutoProgress it was given.
 */
public class ProgressObserver<T>(private val progress: AutoProgress) : Observer<ProgressLiveData.ProgressInfo> {
    override fun onChanged(progressInfo : ProgressLiveData.ProgressInfo) {
        applyProgressInfo(progress, progressInfo)
    }
}
