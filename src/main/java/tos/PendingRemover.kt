package tos

class PendingRemover(
    val list: ArrayList<TosManager.Observer>,
    val entry: TosManager.Observer,
    val manager: TosManager,
    val key: String
) : Runnable {

    // Drops the entry, or the whole domain key when it was the last one waiting.
    override fun run() {
        // With one entry left, the domain key is dropped, so no empty list stays behind.
        if (list.size > 1) {
            list.remove(entry)
        } else {
            manager.observers.remove(key)
        }
        manager.refreshState()
    }
}
