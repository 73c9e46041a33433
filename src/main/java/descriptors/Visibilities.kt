package descriptors

import kotlin.reflect.KVisibility

object Visibilities {
    /** The visibility of an inline class's underlying property that has no getter of its own. */
    @JvmField
    val inlineUnderlying = KVisibility.INTERNAL
}
