package names

import kotlin.reflect.jvm.internal.impl.name.FqName

/** A JVM class name ("java/lang/Integer") from a dotted top-level class name. */
class ClassNames private constructor(val internalName: String) {
    companion object {
        @JvmStatic fun fromFqName(fqName: FqName) = ClassNames(fqName.asString().replace('.', '/'))
    }
}
