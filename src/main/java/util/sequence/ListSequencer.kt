/*
 * Wraps items as a Sequencer and calls guard.check once at construction.
 */
package util.sequence

import guard.Guard

class ListSequencer(guard: Guard, val items: Iterable<Any?>): Sequencer {
    init {
        guard.check()
    }
}
