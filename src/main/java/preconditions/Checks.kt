/*
 * Throws IllegalStateException on a false check, NullPointerException on a null reference.
 */
package preconditions

object Checks {
    @JvmStatic
    fun checkState(expression: Boolean, message: Any) {
        if (!expression) throw IllegalStateException(message.toString())
    }

    @JvmStatic
    fun <T> checkNotNull(reference: T?): T = reference ?: throw NullPointerException("null reference")
}
