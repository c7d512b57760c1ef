package app.di2

import app.support.writeLog
import app.utils.LogLevel2
import app.utils.LogTagged
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * Passes Koin's internal messages to the app log under the InjectionLogger tag.
 */
object InjectionLogger : Logger(Level.INFO), LogTagged {

  override val logTag: String = "InjectionLogger"

  override fun log(level: Level, msg: String) {
    // NONE is dropped, and each other handled level maps to its LogLevel2 counterpart.
    when (level) {
      Level.NONE -> {}
      Level.INFO -> {
        writeLog(LogLevel2.Info, msg)
      }
      Level.ERROR -> {
        writeLog(LogLevel2.Error, msg)
      }
      Level.DEBUG -> {
        writeLog(LogLevel2.Debug, msg)
      }
    }
  }
}
