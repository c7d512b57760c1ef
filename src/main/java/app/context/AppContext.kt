package app.context

import android.content.Context
import org.koin.core.context.GlobalContext

/** The application context, as the app's Koin graph holds it (MibevoApplication starts Koin with it). */
object AppContext {
    fun get(): Context = GlobalContext.get().get()
}
