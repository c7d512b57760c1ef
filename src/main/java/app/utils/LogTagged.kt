/*
 * Gives a type a log tag; LogTagBase lets objects pass it in through the constructor.
 */
package app.utils

interface LogTagged {
    val logTag: String

    abstract class LogTagBase(val tag: String) : LogTagged {
        override val logTag: String get() = tag
    }
}
