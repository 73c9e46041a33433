/*
 * Supplies the current time in milliseconds to code that needs a clock.
 */
package clock

interface TimeSource {
    fun nowMillis(): Long
}
