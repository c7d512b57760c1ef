/*
 * Implements Suppression.Listener so that visiting a class reports, through a BooleanRef passed in
 * by the caller, whether MARKER_CLASS_ID was seen.
 */
package app.calrovia

import app.annotations.ClassIdNames
import app.suppression.Suppression
import app.suppression.VisitInfo
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.name.ClassId

// Sets the holder's flag once the marker class is visited.
class SuppressionListener(val holder: Ref.BooleanRef) : Suppression.Listener {
    override fun onClassVisited(classId: ClassId, info: VisitInfo): Suppression.Result? {
        if (classId == ClassIdNames.MARKER_CLASS_ID) {
            // Once set to true the flag is never reset here, so later visits cannot clear it.
            holder.element = true
        }
        // Returns null for every class, marker or not; only the flag records the match.
        return null
    }
    override fun onDone() {}
}
