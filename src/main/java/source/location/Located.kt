package source.location

/** A source file path together with a position in it. */
interface Located {
    /** Path of the source file. */
    fun getFilePath(): String

    /** Position within [getFilePath]. */
    fun getPosition(): Position
}
