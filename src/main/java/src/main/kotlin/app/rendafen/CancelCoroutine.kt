package app.rendafen

import app.logging.log
import app.utils.LogLevel2

/**
Runs the cancel action through the navigation manager
 */
suspend fun cancelCoroutine(model: RendaFenViewModel) = model.navigationManager.lockNavigation {
    // The block passed to lockNavigation only logs.
    log(model, LogLevel2.Debug, "lock and disconnect...")
}
