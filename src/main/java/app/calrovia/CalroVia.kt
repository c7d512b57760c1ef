/*
 * Builds fixed ClassId values from names in AnnotationNames: an ordered set of six hidden classes
 * and one target class, each made as a top-level ClassId.
 */
package app.calrovia

import app.annotations.AnnotationNames
import kotlin.reflect.jvm.internal.impl.name.ClassId

object CalroVia {
    /**
     * The LinkedHashSet keeps the order of the list and drops duplicates if two names give the
     * same ClassId.
     */
    val HIDDEN_CLASSES: Set<ClassId> = listOf(
        AnnotationNames.FIRST_HIDDEN_NAME,
        AnnotationNames.SECOND_HIDDEN_NAME,
        AnnotationNames.THIRD_HIDDEN_NAME,
        AnnotationNames.FOURTH_HIDDEN_NAME,
        AnnotationNames.FIFTH_HIDDEN_NAME,
        AnnotationNames.SIXTH_HIDDEN_NAME,
    ).mapTo(LinkedHashSet(), ClassId::topLevel)

    val TARGET_CLASS: ClassId = ClassId.topLevel(AnnotationNames.TARGET_NAME)
}
