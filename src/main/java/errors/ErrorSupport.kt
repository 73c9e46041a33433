/*
 * Attaches one throwable to another as suppressed.
 */
package errors

object ErrorSupport {
    @JvmStatic fun addSuppressed(error: Throwable, suppressed: Throwable) {
        // Self-suppression would throw IllegalArgumentException.
        if (error !== suppressed) error.addSuppressed(suppressed)
    }
}
