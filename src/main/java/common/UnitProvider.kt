/*
 * A no-argument function object that does nothing and returns Unit.
 */
package common

object UnitProvider : () -> Unit {
    override operator fun invoke() = Unit
}
