/*
 * Routes Koin's own log messages into Logger2 under the InjectionLogger tag. Koin decides what
 * reaches display by comparing each message level with the INFO level passed to the Logger
 * constructor, so DEBUG messages are filtered out before display is called.
 */
package app.di2

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

object InjectionLogger : Logger(Level.INFO), LogTagged {

  override val logTag: String = "InjectionLogger"

  override fun display(level: Level, msg: String) {
    // NONE is dropped, and each other level maps to its LogLevel2 counterpart.
    when (level) {
      Level.NONE -> {}
      Level.INFO -> {
        Logger2.log(this, LogLevel2.Info, msg)
      }
      Level.WARNING -> {
        Logger2.log(this, LogLevel2.Warning, msg)
      }
      Level.ERROR -> {
        Logger2.log(this, LogLevel2.Error, msg)
      }
      Level.DEBUG -> {
        Logger2.log(this, LogLevel2.Debug, msg)
      }
    }
  }
}
