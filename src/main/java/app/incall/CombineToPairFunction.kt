/*
 * Suspending combiner that pairs room permissions with the conference, permissions first.
 */
package app.incall

import app.mibevo.Conference
import app.mibevo.RoomPermissions

object CombineToPairFunction : suspend (RoomPermissions, Conference) -> Pair<RoomPermissions, Conference> by { permissions, conference ->
    permissions to conference
}
