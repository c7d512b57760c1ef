/*
 * Gives descending order by swapping the compareTo arguments; reversed() returns the NaturalOrder
 * singleton.
 */
package util.comparators

internal object ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
