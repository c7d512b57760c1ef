/*
 * Builds the content of a device-message dialog from a parcel in the fragment arguments. The init
 * block reads the message, maps its callback to a DeviceEvent, logs it and, for the four exam
 * events, records analytics. It then sets dialogData and confirmEnabled. When there is nothing to
 * show, it also posts to events, which the message dialog treats as its signal to close.
 */
package torbevik

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import analytics.Analytics
import events.ExamState
import app.device.model.DeviceEvent
import app.logging.Logger2
import app.mibevo.ConferenceEvent
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.UiText
import com.mibevo.neomobile.R

class TorbevikMessageViewModel(
    arguments: Bundle,
    private val analytics: Analytics
) : BaseViewModel("TorbevikMessageViewModel") {

    val dialogData = MutableLiveData(DialogData())
    val confirmEnabled = MutableLiveData(false)
    val events = ContactListData<Unit>()

    init {
        // On API 33 and above the typed getParcelable is used, and older releases use the
        // deprecated untyped form. A missing argument falls back to TorbevikSpecial.DEFAULT.
        val arg = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("ARG_MESSAGE", ConferenceEvent.TorbevikSpecial::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<ConferenceEvent.TorbevikSpecial>("ARG_MESSAGE")
        }) ?: ConferenceEvent.TorbevikSpecial.DEFAULT
        // This takes the first DeviceEvent whose getType() equals the callback. With no match it
        // becomes None, which reaches the else branch and yields DialogData.EMPTY.
        val deviceEvent = DeviceEvent.values().firstOrNull { it.getType() == arg.callback } ?: DeviceEvent.None

        val dialogData = when (deviceEvent) {
            // This case sets a title only, with empty message and button text, so confirmEnabled
            // below becomes true.
            DeviceEvent.ExamStarting -> {
                Logger2.log(this, LogLevel2.Debug, "exam starting received")
                analytics.trackExamState(ExamState.ExamStarting)
                DialogData(
                    title = UiText.fromResource(R.string.TORBEVIK__exam_starting),
                    message = UiText.EMPTY,
                    buttonText = UiText.EMPTY
                )
            }
            DeviceEvent.ExamStarted -> {
                Logger2.log(this, LogLevel2.Debug, "exam started received")
                analytics.trackExamState(ExamState.ExamStarted)
                DialogData(
                    title = UiText.fromResource(R.string.TORBEVIK__exam_started_title),
                    message = UiText.fromResource(R.string.TORBEVIK__exam_startted_msg),
                    buttonText = UiText.fromResource(R.string.GENERIC__dismiss)
                )
            }
            DeviceEvent.ExamFailed -> {
                Logger2.log(this, LogLevel2.Debug, "exam failed to start received")
                analytics.trackExamState(ExamState.ExamFailed)
                DialogData(
                    title = UiText.fromResource(R.string.TORBEVIK__exam_start_failed_title),
                    message = UiText.fromResource(R.string.TORBEVIK__exam_start_failed_msg),
                    buttonText = UiText.fromResource(R.string.GENERIC__close)
                )
            }
            DeviceEvent.ExamEnded -> {
                Logger2.log(this, LogLevel2.Debug, "exam ended received")
                analytics.trackExamState(ExamState.ExamEnded)
                DialogData(
                    title = UiText.fromResource(R.string.TORBEVIK__exam_ended),
                    message = UiText.EMPTY,
                    buttonText = UiText.fromResource(R.string.GENERIC__dismiss)
                )
            }
            // It shows the same texts as ExamStarted but makes no analytics call.
            DeviceEvent.VisitInProgress -> {
                Logger2.log(this, LogLevel2.Debug, "exam visit in progress received")
                DialogData(
                    title = UiText.fromResource(R.string.TORBEVIK__exam_started_title),
                    message = UiText.fromResource(R.string.TORBEVIK__exam_startted_msg),
                    buttonText = UiText.fromResource(R.string.GENERIC__dismiss)
                )
            }
            else -> DialogData.EMPTY
        }

        // DialogData is a data class, so this compares field by field. Of the branches above, only
        // else returns EMPTY, and then events fires so the dialog closes.
        if (dialogData == DialogData.EMPTY)
            events.value = Unit
        this.dialogData.value = dialogData
        // This is true only when both message and button text are empty. ExamStarting gives true,
        // ExamEnded gives false because its button text is set, and EMPTY gives true.
        this.confirmEnabled.value = dialogData.message == UiText.EMPTY &&
            dialogData.buttonText == UiText.EMPTY
    }

    /**
     * Holds the three texts of the dialog, each defaulting to UiText.EMPTY. EMPTY is the
     * all-default instance used to mean there is nothing to show.
     */
    data class DialogData(
        val title: UiText = UiText.EMPTY,
        val message: UiText = UiText.EMPTY,
        val buttonText: UiText = UiText.EMPTY
    ) {
        companion object {
            val EMPTY = DialogData()
        }
    }
}
