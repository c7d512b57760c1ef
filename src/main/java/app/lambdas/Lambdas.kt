/*
 * Supplies reusable function objects that ignore their arguments and return null, true or Unit, or
 * that return the argument itself. Shared instances typed over Any? are created once, when Lambdas
 * is first used.
 */
package app.lambdas

object Lambdas {
    class NullFunction1<in P1, out R> : Function1<P1, R?> {
        override fun invoke(p1: P1): R? = null
    }
    class TrueFunction1<in P1> : Function1<P1, Boolean> {
        override fun invoke(p1: P1): Boolean = true
    }
    class UnitFunction1<in P1> : Function1<P1, Unit> {
        override fun invoke(p1: P1): Unit {}
    }
    class UnitFunction2<in P1, in P2> : Function2<P1, P2, Unit> {
        override fun invoke(p1: P1, p2: P2): Unit {}
    }
    class UnitFunction3<in P1, in P2, in P3> : Function3<P1, P2, P3, Unit> {
        override fun invoke(p1: P1, p2: P2, p3: P3): Unit {}
    }
    /**
     * T must be a subtype of R, so p1 is returned as R without a cast, and R narrows the R? result
     * of the Function1 type.
     */
    class IdentityFunction1<T : R, R> : Function1<T, R?> {
        override fun invoke(p1: T): R = p1
    }

    /**
     * IDENTITY, ALWAYS_NULL, NOOP_FUNCTION1 and NOOP_FUNCTION2 are private to Lambdas, while
     * ALWAYS_TRUE and NOOP_FUNCTION3 are public.
     */
    private val IDENTITY: (Any?) -> Any? = IdentityFunction1<Any?, Any?>()
    val ALWAYS_TRUE: (Any?) -> Boolean = TrueFunction1<Any?>()
    private val ALWAYS_NULL: (Any?) -> Any? = NullFunction1<Any?, Any?>()
    private val NOOP_FUNCTION1: (Any?) -> Unit = UnitFunction1<Any?>()
    private val NOOP_FUNCTION2: (Any?, Any?) -> Unit = UnitFunction2<Any?, Any?>()
    val NOOP_FUNCTION3: (Any?, Any?, Any?) -> Unit = UnitFunction3<Any?, Any?, Any?>()
}
