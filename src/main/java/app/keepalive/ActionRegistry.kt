/*
 * Lookup table from NotificationAction.id to its constant, filled by the enum's own initializer.
 */
package app.keepalive

import android.util.SparseArray

internal val actionsById = SparseArray<NotificationAction>()
