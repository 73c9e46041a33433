package app.devicesupport

import java.lang.reflect.Type

object ReceiverClasses {
    /** The parameter types of a caller that takes only a receiver of class cls. */
    @JvmStatic
    fun of(cls: Class<*>): List<Type> = listOf(cls)
}
