/*
 * Lazily passes each element of source through transform as it is pulled, and each iterator() call
 * starts a fresh pass over source.
 */
package app.sequence

class TransformingSequence<T, R> constructor(private val source: Sequence<T>, private val transform: (T) -> R) : Sequence<R> {

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator: Iterator<T> = source.iterator()
            override fun next() = transform(iterator.next())
            override fun hasNext() = iterator.hasNext()
        }
    }
}
