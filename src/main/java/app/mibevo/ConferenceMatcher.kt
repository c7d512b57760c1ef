/*
 * Matchers accept a conference id at most once each: Any takes the first id offered, ById only an
 * id equal to its destination.
 */
package app.mibevo

import java.util.concurrent.atomic.AtomicBoolean

sealed class ConferenceMatcher {
	abstract fun matches(conferenceId: String): Boolean

	class Any : ConferenceMatcher() {
		private val consumed = AtomicBoolean(false)
		override fun matches(conferenceId: String) = consumed.compareAndSet(false, true)
	}

	class ById(val destinationConferenceId: String = "") : ConferenceMatcher() {
		private var consumed = AtomicBoolean(false)
		override fun matches(conferenceId: String) = conferenceId == destinationConferenceId && consumed.compareAndSet(false, true)
	}
}
