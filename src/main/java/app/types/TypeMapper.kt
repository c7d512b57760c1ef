package app.types

import di.j1_2
import qh.d_2

/**
 * Usable wherever a function from j1_2 is expected; each call forwards to d_2.b.
 */
object TypeMapper : (j1_2) -> Any? {
    override fun invoke(type: j1_2): Any? = d_2.b(type)
}
