/*
 * Serializes a StompFrame into STOMP 1.2 text: the command line, escaped header lines, a blank
 * line, the body and a NUL terminator.
 */
package app.stomp

import java.io.StringWriter

/**
 * Encodes STOMP frame.
 */
object STOMPFrameEncoder {
    @JvmStatic
    fun encodeFrame(frame: StompFrame<*>?): String {
        // A null frame or a null command encodes as a lone newline.
        val command = frame?.command ?: return "\n"

        StringWriter(4096).apply {
            write((command as ProtocolValue).protocolValue)
            write("\n")

            // Header order follows HashMap iteration, not insertion order.
            frame.headers.forEach { (key, value) ->
                write(key.escapeHeader())
                write(":")
                write(value.escapeHeader())
                write("\n")
            }

            write("\n")
            write(frame.body)
            // The body is written raw and unescaped, and the NUL ends the frame.
            write("\u0000")

            return toString()
        }
    }

    /**
     * Escapes a value from a header as per 1.2 STOMP protocol standard.
     */
    @JvmStatic
    fun String.escapeHeader() =
            replace("\\", "\\\\")
                    .replace("\r", "\\r")
                    .replace("\n", "\\n")
                    .replace(":", "\\c")
}
