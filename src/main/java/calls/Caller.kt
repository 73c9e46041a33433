package calls

import java.lang.reflect.Type

/** Calls a function or constructor reflectively with arguments of these types. */
interface Caller {
    val parameterTypes: List<Type>
}
