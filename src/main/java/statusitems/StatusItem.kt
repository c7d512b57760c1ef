package statusitems

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.lifecycle.MutableLiveData
import app.mibevo.MibevoParticipant
import app.utils.UiText
import java.util.concurrent.TimeUnit

/**
 * One entry of the in-call status bar. It shows while it is both wanted (visibleState) and
 * available (availableState).
 */
sealed class StatusItem(@IdRes val viewId: Int) {
    val visibleState = MutableLiveData(false)
    val availableState = MutableLiveData(true)

    fun isVisible() = visibleState.value == true && availableState.value == true

    /** A participant shown by their picture. */
    class Contact(@IdRes viewId: Int) : StatusItem(viewId) {
        val contactLiveData = MutableLiveData(MibevoParticipant.EMPTY)
    }

    /** An icon, coloured by its status, with a label that shows while expanded; a tap runs onClick. */
    class Action(
        @IdRes viewId: Int,
        @DrawableRes val iconRes: Int,
        val onClick: (Action) -> Unit = {},
    ) : StatusItem(viewId) {
        val statusLiveData = MutableLiveData<Status>(Status.Plain)
        val labelLiveData = MutableLiveData(UiText.EMPTY)
        val expandedLiveData = MutableLiveData(false)
        val isGoodLiveData = MutableLiveData(true)

        /** How long the label stays expanded before it folds back. */
        val delayMillis = TimeUnit.SECONDS.toMillis(3)
    }

    sealed class Status {
        /** The icon in its own colours. */
        object Plain : Status()

        /** The icon in two colours: the first half and the second half. */
        data class Pair(@ColorRes val first: Int, @ColorRes val second: Int) : Status()
    }
}
