/*
 * Code-to-MessageType lookup that each MessageType entry fills during enum initialization.
 */
package pelrator

object MessageTypeRegistry {
    val byCode: MutableMap<String, MessageType> = mutableMapOf()
}
