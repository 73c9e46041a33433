package properties

import descriptors.DescriptorValue
import java.lang.ref.SoftReference

/** A value computed on first read and kept softly: the collector may drop it, and it is computed again. */
class SoftLazyValue(initialValue: DescriptorValue?, private val initializer: () -> Any?) : () -> Any? {
    @Volatile private var ref: SoftReference<Any?>? = initialValue?.let { SoftReference(it) }

    override fun invoke(): Any? = ref?.get() ?: initializer().also { ref = SoftReference(it) }
}
