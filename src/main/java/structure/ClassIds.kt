package structure

import kotlin.reflect.jvm.internal.impl.name.c

/** The id of a class: its dotted name. */
class ClassIds private constructor(private val fqName: c) {
    fun asSingleFqName() = fqName

    companion object {
        @JvmStatic fun classIdOf(cls: Class<*>) = ClassIds(c(cls.name.replace('$', '.')))
    }
}
