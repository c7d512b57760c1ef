package app.utils

interface LogTagged {
    fun getLogTag(): String

    /**
     * Base for objects that pass a fixed tag to the constructor, as EncryptionUtils does.
     */
    abstract class LogTagBase(val tag: String) : LogTagged {
        override fun getLogTag(): String = tag
    }
}
