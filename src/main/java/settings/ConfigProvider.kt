/*
 * A config source whose resolve property loads its value through ConfigHolder.instance on every
 * read, and whose companion holds two shared instances and a mutable logger slot.
 */
package settings

import app.config.ConfigHolder
import app.logging.Logger2
import app.support.ConfigRegistry
import app.support.ConfigSource

class ConfigProvider : ConfigSource {
    companion object {
        @JvmField
        var cachedLogger: Logger? = null

        @JvmField
        val primary: ConfigProvider = ConfigProvider()

        @JvmField
        val secondary: ConfigProvider = ConfigProvider()
    }

    /**
     * Has no backing field, so each access runs the load again and nothing is cached in this
     * class.
     */
    override val resolve: Any?
        get() {
        val entry = ConfigRegistry.entry
            return ConfigHolder.instance.load.get()
        }
}
