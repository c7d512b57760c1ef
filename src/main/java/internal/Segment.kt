package internal

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Low 16 bits count cleaned slots and higher bits count pointers. The segment is reclaimable only
 * when the packed value equals maxSlots: every slot is cleaned and no pointers remain.
 */
internal abstract class Segment<S : Segment<S>>(
    @JvmField val segmentId: Long,
    prev: S?,
    pointers: Int
) : ListNode<S>(prev) {
    companion object {
        @JvmField
        val POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            Segment::class.java, "cleanedAndPointers"
        )
        private const val POINTERS_SHIFT = 16
        private const val POINTERS_INC = 1 shl POINTERS_SHIFT
    }

    abstract val maxSlots: Int

    // pointers are counted in the bits above POINTERS_SHIFT
    @Volatile
    private var cleanedAndPointers = pointers shl POINTERS_SHIFT

    /**
     * With maxSlots 32, two pointers and all slots cleaned, the value is 2*65536+32 = 131104,
     * which is not reclaimable. Once both pointers are dropped, it becomes 32.
     */
    override val isReclaimable: Boolean get() =
        cleanedAndPointers == maxSlots && !isRemoved

    /**
     * Decrements number of continuous pointers and returns `true` if there are no more pointers
     * and it is not [isRemoved] yet.
     */
    fun decPointers(): Boolean = POINTERS_UPDATER.addAndGet(this, -POINTERS_INC) == maxSlots && !isRemoved

    /**
     * Fails once the segment is reclaimable, so a segment about to be removed never gets a new
     * pointer.
     */
    fun tryIncPointers(): Boolean {
        while (true) { // CAS loop
            val cp = cleanedAndPointers
            if (cp == maxSlots && !isRemoved) return false
            if (POINTERS_UPDATER.compareAndSet(this, cp, cp + POINTERS_INC)) return true
        }
    }
}
