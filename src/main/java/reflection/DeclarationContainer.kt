package reflection

import java.lang.reflect.Method

/** The JVM class that holds a Kotlin class's or file's members. */
open class DeclarationContainer(val jClass: Class<*>) {
    /** The method declared here with this name and JVM descriptor ("(I)Ljava/lang/String;"), or null. */
    fun findMethodBySignature(name: String, desc: String): Method? =
        jClass.declaredMethods.firstOrNull {
            it.name == name && desc == it.parameterTypes.joinToString("", "(", ")") { p -> descriptorOf(p) } + descriptorOf(it.returnType)
        }

    private fun descriptorOf(cls: Class<*>): String = when {
        cls.isArray -> cls.name.replace('.', '/')
        cls.isPrimitive -> java.lang.reflect.Array.newInstance(cls, 0).javaClass.name.substring(1)
        else -> "L" + cls.name.replace('.', '/') + ";"
    }

    companion object {
        /** The signature of a local property, which has no JVM member to call. */
        @JvmField
        val unsupportedSignature = Regex("<v#(\\d+)>")
    }
}
