package source.location

/** Supplies a [Located] source location. */
interface Locatable {
    /** Returns the source location of this object. */
    fun getLocation(): Located
}
