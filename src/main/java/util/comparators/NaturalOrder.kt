/*
 * Orders Comparable values by their own compareTo, ascending; reversed() returns the ReverseOrder
 * singleton.
 */
package util.comparators

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
