package statusitems

/** A status-bar view that follows its item while bound. */
interface StatusItemHolder {
    val item: StatusItem

    fun bind()

    fun unbind()
}
