/*
 * Holds the fully qualified name of Kotlin's Unit type.
 */
package builtins

object BuiltInNames {
    const val unit = "kotlin.Unit"
}
