package app.utils

import android.content.Context
import androidx.annotation.StringRes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Resolves string resources where no Context is at hand, through the application context.
 */
object StringResResolver : KoinComponent {
    private val context: Context by inject()

    fun resolve(@StringRes resId: Int): String = context.getString(resId)
}
