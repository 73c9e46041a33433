package compat.loader

import calls.Caller
import descriptors.CallableMember
import descriptors.ClassDeclaration
import descriptors.DeclarationOwner
import descriptors.PropertyDescriptor
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import resolve.InlineClasses

object IntentLauncher {
    /** The JVM class of a class declaration, or null for other declarations and unknown classes. */
    @JvmStatic
    fun toJavaClass(declaration: DeclarationOwner?): Class<*>? {
        val cls = declaration as? ClassDeclaration ?: return null
        return try {
            Class.forName(cls.className, false, IntentLauncher::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /** The method of an inline class that gives its underlying value. */
    @JvmStatic
    fun getterOf(cls: Class<*>, descriptor: PropertyDescriptor): Method = try {
        cls.getDeclaredMethod("unbox-impl")
    } catch (e: NoSuchMethodException) {
        throw KotlinReflectionInternalError("No unbox method found in inline class: $cls (calling ${descriptor.name.asString()})")
    }

    /** Callers here take and give values as they are (no inline-class boxing is mapped), so the caller is returned. */
    @JvmStatic
    fun wrap(caller: Caller, descriptor: CallableMember, isDefault: Boolean): Caller = caller

    /** A receiver bound to a property of an inline class is passed unboxed, except to its underlying property. */
    @JvmStatic
    fun boundReceiver(receiver: Any?, descriptor: PropertyDescriptor): Any? {
        if (InlineClasses.isUnderlyingProperty(descriptor)) return receiver
        val cls = toJavaClass(descriptor.containingDeclaration)
        if (cls == null || !cls.isAnnotationPresent(JvmInline::class.java)) return receiver
        return getterOf(cls, descriptor).invoke(receiver)
    }
}
