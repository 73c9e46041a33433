/*
 * Chooses one of three jobs by the integer type for a single target: type 0 hides the dialog
 * handler of a bottom sheet fragment, and the other types turn a stored constant into a one-entry
 * annotation argument map. Each branch casts target to its own expected type, so a mismatched
 * target throws ClassCastException. The map branches end with orEmpty(), so any type other than 0
 * returns a Map and never null.
 */
package app.ui.support

import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import reflect.annotations.AnnotationHolder
import reflect.annotations.AnnotationNames
import reflect.annotations.AnnotationValues
import reflect.annotations.ConstantHolder
import reflect.arguments.EnumReference
import reflect.arguments.ValueReference
import reflect.builtins.AnnotationMaps
import reflect.collections.CollectionUtils

/**
 * Type 0 (run when a sheet shows) hides the center dialog behind it, type 1 builds a retention map, and any other type builds a target map.
 */
class AnnotationMapProvider(
    val target: Any,
    val type: Int
) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> {
            (target as BottomSheetDialogFragment).dialogHandler().hide()
            // Unit keeps the when expression typed as Any.
            Unit
        }
        1 -> {
            val argument = (target as AnnotationHolder).constantValue
            // Only an enum reference can name a retention; any other constant ends as an empty
            // map.
            val enumArgument = argument as? EnumReference
            val retention = if (enumArgument != null) {
                // The lookup goes by the entry's name string, so a name missing from
                // retentionByName gives null.
                AnnotationValues.retentionByName[Name.identifier(enumArgument.entry.name).asString()]
            } else {
                null
            }
            val value = if (retention != null) {
                // The class id is rebuilt from the parent and short name of the Kotlin retention
                // annotation id, and the found retention's name becomes the enum entry.
                val fqName = AnnotationMaps.kotlinRetentionAnnotationClassId
                EnumValue(ClassId(fqName.parent(), fqName.shortName()), Name.identifier(retention.name))
            } else {
                null
            }
            value?.let { mapOf(AnnotationNames.retentionValueName to it) }.orEmpty()
        }
        else -> {
            // Unlike type 1, this branch reads its constant through ConstantHolder.
            val argument = (target as ConstantHolder).constantValue
            // A ValueReference passes its own values, and a lone EnumReference is wrapped in a
            // one-item list, so fromArguments gets a list either way.
            val value = when (argument) {
                is ValueReference -> AnnotationValues.fromArguments(argument.value)
                is EnumReference -> AnnotationValues.fromArguments(CollectionUtils.listOf(argument))
                else -> null
            }
            value?.let { mapOf(AnnotationNames.targetValueName to it) }.orEmpty()
        }
    }
}
