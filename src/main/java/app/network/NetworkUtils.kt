package app.network

import kotlinx.coroutines.flow.MutableStateFlow

object NetworkUtils {
    /** Bumps a trigger, so that its collectors read the changed state again. */
    fun notify(trigger: MutableStateFlow<Long>) {
        trigger.value++
    }
}
