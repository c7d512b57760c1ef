package app.conference.moderator

import android.view.View
import android.view.accessibility.AccessibilityEvent

/**
 * Clickability is cleared each time an accessibility event is populated for the host.
 */
class NonClickableAccessibilityDelegate: View.AccessibilityDelegate() {
	// Only marks the host as not clickable; the event itself is left unpopulated
	override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
		host.isClickable = false
	}
}
