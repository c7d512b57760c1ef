/*
 * Passes each progress update to the given AutoProgress; values must be ProgressInfo, or the cast
 * throws.
 */
package me

import androidx.lifecycle.Observer
import app.util.GeneralUtils
import app.utils.ProgressLiveData
import com.mibevo.neomobile.ui.utils.AutoProgress

class ProgressObserver<T>(private val progress: AutoProgress) : Observer<T> {
	override fun onChanged(info: T) {
		GeneralUtils.applyProgressInfo(progress, info as ProgressLiveData.ProgressInfo)
	}
}
