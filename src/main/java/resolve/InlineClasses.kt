package resolve

import compat.loader.IntentLauncher
import descriptors.PropertyDescriptor
import java.lang.reflect.Modifier

object InlineClasses {
    /** Whether the property is the one value that an inline class wraps. */
    @JvmStatic
    fun isUnderlyingProperty(descriptor: PropertyDescriptor): Boolean {
        val cls = IntentLauncher.toJavaClass(descriptor.containingDeclaration) ?: return false
        return cls.isAnnotationPresent(JvmInline::class.java) &&
            cls.declaredFields.any { !Modifier.isStatic(it.modifiers) && it.name == descriptor.name.asString() }
    }
}
