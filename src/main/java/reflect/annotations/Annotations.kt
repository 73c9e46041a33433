package reflect.annotations

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import reflect.arguments.EnumReference

/** A Java @Retention annotation: its argument. */
class AnnotationHolder(val constantValue: Any?)

/** A Java @Target annotation: its argument. */
class ConstantHolder(val constantValue: Any?)

/** The Kotlin names of the mapped annotations' arguments. */
object AnnotationNames {
    val retentionValueName: Name = Name.identifier("value")
    val targetValueName: Name = Name.identifier("allowedTargets")
}

/** How Java retentions and targets read in Kotlin. */
object AnnotationValues {
    val retentionByName = mapOf(
        "RUNTIME" to AnnotationRetention.RUNTIME,
        "CLASS" to AnnotationRetention.BINARY,
        "SOURCE" to AnnotationRetention.SOURCE,
    )

    private val targetsByName = mapOf(
        "TYPE" to listOf(AnnotationTarget.CLASS, AnnotationTarget.FILE),
        "ANNOTATION_TYPE" to listOf(AnnotationTarget.ANNOTATION_CLASS),
        "TYPE_PARAMETER" to listOf(AnnotationTarget.TYPE_PARAMETER),
        "FIELD" to listOf(AnnotationTarget.FIELD),
        "LOCAL_VARIABLE" to listOf(AnnotationTarget.LOCAL_VARIABLE),
        "PARAMETER" to listOf(AnnotationTarget.VALUE_PARAMETER),
        "CONSTRUCTOR" to listOf(AnnotationTarget.CONSTRUCTOR),
        "METHOD" to listOf(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER),
        "TYPE_USE" to listOf(AnnotationTarget.TYPE),
    )

    private val targetClassId = ClassId.topLevel(FqName("kotlin.annotation.AnnotationTarget"))

    /** The Kotlin targets of Java element types, each once, as enum values. */
    fun fromArguments(arguments: List<Any?>): List<EnumValue> = arguments
        .filterIsInstance<EnumReference>()
        .flatMap { targetsByName[it.entry.name].orEmpty() }
        .distinct()
        .map { EnumValue(targetClassId, Name.identifier(it.name)) }
}
