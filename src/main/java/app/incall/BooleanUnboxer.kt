/*
 * Casts its argument to Boolean; null or any other type makes it throw.
 */
package app.incall

internal object BooleanUnboxer : (Any?) -> Any? by {
    it as Boolean
}
