/*
 * Casts each value to ProgressInfo and applies it to the AutoProgress; any other type throws.
 */
package app.conference.moderator

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.utils.AutoProgress
import app.util.GeneralUtils.applyProgressInfo
import app.utils.ProgressLiveData

class ProgressObserver<T> (private val progress: AutoProgress): Observer<T> {
	override fun onChanged(t: T) {
		val info = t as ProgressLiveData.ProgressInfo
		applyProgressInfo(progress, info)
	}
}
