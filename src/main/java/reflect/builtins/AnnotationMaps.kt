package reflect.builtins

import kotlin.reflect.jvm.internal.impl.name.FqName

object AnnotationMaps {
    /** The Kotlin enum that a Java retention maps to. */
    val kotlinRetentionAnnotationClassId = FqName("kotlin.annotation.AnnotationRetention")
}
