package calls

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type

/** A caller that reads or writes a field. */
abstract class DialogActionEvent(val field: Field) : Caller {
    protected fun set(receiver: Any?, value: Any?, notNull: Boolean): Any? {
        if (notNull && value == null) {
            throw IllegalArgumentException("null is not allowed as a value for this property.")
        }
        field.set(receiver, value)
        return null
    }
}

/** Reads a field: kind 0 of an instance, 1 of an object (static, the object is passed), 2 static. */
class FieldGetter(field: Field, val requiresInstance: Boolean, val kind: Int) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> = if (requiresInstance) listOf(field.declaringClass) else emptyList()

    override fun call(args: Array<*>): Any? = field.get(if (requiresInstance) args[0] else null)
}

/** Writes a field (the last argument); kinds as FieldGetter's. */
class FieldSetter(field: Field, val notNull: Boolean, val requiresInstance: Boolean, val kind: Int) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> =
        (if (requiresInstance) listOf<Type>(field.declaringClass) else emptyList()) + field.genericType

    override fun call(args: Array<*>): Any? = set(if (requiresInstance) args[0] else null, args.last(), notNull)
}

class BoundFieldGetter(field: Field, val receiver: Any?) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> = emptyList()

    override fun call(args: Array<*>): Any? = field.get(receiver)
}

class BoundFieldSetter(field: Field, val notNull: Boolean, val receiver: Any?) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> = listOf(field.genericType)

    override fun call(args: Array<*>): Any? = set(receiver, args[0], notNull)
}

/** Reads a static field of an object that is bound, so no receiver is passed. */
class BoundJvmStaticFieldGetter(field: Field, val requiresInstance: Boolean) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> = emptyList()

    override fun call(args: Array<*>): Any? = field.get(null)
}

class BoundJvmStaticFieldSetter(field: Field, val notNull: Boolean, val requiresInstance: Boolean) : DialogActionEvent(field) {
    override val parameterTypes: List<Type> = listOf(field.genericType)

    override fun call(args: Array<*>): Any? = set(null, args[0], notNull)
}

/** Calls a method: kind 0 on the first argument, 1 static in an object (the object is passed and dropped), 2 static. */
class DialogActionSwitchMap(val kind: Int, val method: Method) : Caller {
    override val parameterTypes: List<Type> =
        (if (kind == 2) emptyList<Type>() else listOf(method.declaringClass)) + method.genericParameterTypes

    override fun call(args: Array<*>): Any? = when (kind) {
        0 -> method.invoke(args[0], *args.copyOfRange(1, args.size))
        1 -> method.invoke(null, *args.copyOfRange(1, args.size))
        else -> method.invoke(null, *args)
    }
}

class BoundInstanceMethod(val method: Method, val receiver: Any?) : Caller {
    override val parameterTypes: List<Type> = method.genericParameterTypes.toList()

    override fun call(args: Array<*>): Any? = method.invoke(receiver, *args)
}

/** A static method of a bound object. */
class JvmStaticMethod(val method: Method) : Caller {
    override val parameterTypes: List<Type> = method.genericParameterTypes.toList()

    override fun call(args: Array<*>): Any? = method.invoke(null, *args)
}

/** A static method that takes the bound receiver first. */
class BoundStaticMethod(val method: Method, val isMangled: Boolean, val receiver: Any?) : Caller {
    override val parameterTypes: List<Type> = method.genericParameterTypes.drop(1)

    override fun call(args: Array<*>): Any? = method.invoke(null, receiver, *args)
}

/** Reads an inline class's underlying value through its unbox method. */
class InlineGetter(val getter: Method, override val parameterTypes: List<Type>) : Caller {
    override fun call(args: Array<*>): Any? = getter.invoke(args[0])
}

class BoundInlineGetter(val getter: Method, val receiver: Any?) : Caller {
    override val parameterTypes: List<Type> = emptyList()

    override fun call(args: Array<*>): Any? = getter.invoke(receiver)
}

/** The caller of a declaration that cannot be called. */
class EmptyCaller private constructor() : Caller {
    override val parameterTypes: List<Type> = emptyList()

    override fun call(args: Array<*>): Any? =
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")

    companion object {
        @JvmField
        val instance = EmptyCaller()
    }
}
