/*
 * Holds an optional close handler that receives a value of the generic type.
 */
package callbacks

data class Callbacks<T>(
    val onClose: ((T)->Unit)? = null
)
