package compat.loader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import calls.Caller
import descriptors.CallableMember
import descriptors.ClassDeclaration
import descriptors.DeclarationOwner
import descriptors.PropertyDescriptor
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.types.x_2
import resolve.InlineClasses

object IntentLauncher {
    /** Opens a service's [link]: an intent URI ("intent:...") as that intent, any other link as a web page. */
    @JvmStatic fun launch(context: Context, link: String, extras: Bundle?, options: Bundle?) {
        val intent = if (link.startsWith("intent:")) Intent.parseUri(link, Intent.URI_INTENT_SCHEME) else Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
        extras?.let(intent::putExtras)
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options)
    }

    @JvmStatic fun annotationClass(annotation: Annotation): KClass<out Annotation> = annotation.annotationClass
    @JvmStatic fun javaClassOf(cls: KClass<*>): Class<*> = cls.java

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

    /**
     * A caller whose Java member takes or gives inline-class values as their underlying values: the
     * wrapper unboxes such arguments (the last ones, after any receivers) and boxes such a result.
     * Other callers are returned as they are.
     */
    @JvmStatic
    fun wrap(caller: Caller, descriptor: CallableMember, isDefault: Boolean): Caller {
        val params = descriptor.valueParameters.map { inlineClassOf(it.type) }
        val result = inlineClassOf(descriptor.returnType)
        if (result == null && params.all { it == null }) return caller
        return object : Caller {
            override val parameterTypes = caller.parameterTypes

            override fun call(args: Array<*>): Any? {
                val offset = args.size - params.size
                val unboxed = Array(args.size) { i ->
                    val cls = params.getOrNull(i - offset)
                    if (cls == null || args[i] == null) args[i] else cls.getDeclaredMethod("unbox-impl").invoke(args[i])
                }
                val value = caller.call(unboxed)
                if (result == null || value == null) return value
                return result.getDeclaredMethod("box-impl", result.getDeclaredMethod("unbox-impl").returnType).invoke(null, value)
            }
        }
    }

    /** The inline class of a non-null type, or null. */
    private fun inlineClassOf(type: x_2?): Class<*>? {
        val name = type?.className ?: return null
        if (type.isMarkedNullable) return null
        val cls = try {
            Class.forName(name, false, IntentLauncher::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            return null
        }
        return if (cls.isAnnotationPresent(JvmInline::class.java)) cls else null
    }

    /** A receiver bound to a property of an inline class is passed unboxed, except to its underlying property. */
    @JvmStatic
    fun boundReceiver(receiver: Any?, descriptor: PropertyDescriptor): Any? {
        if (InlineClasses.isUnderlyingProperty(descriptor)) return receiver
        val cls = toJavaClass(descriptor.containingDeclaration)
        if (cls == null || !cls.isAnnotationPresent(JvmInline::class.java)) return receiver
        return getterOf(cls, descriptor).invoke(receiver)
    }
}
