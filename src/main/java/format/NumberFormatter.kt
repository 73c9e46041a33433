package format

import descriptors.ClassDeclaration

object NumberFormatter {
    /** "a/b/C.name(desc)": a member's JVM signature within its class. */
    @JvmStatic
    fun memberSignature(cls: ClassDeclaration, signature: String): String =
        cls.className.replace('.', '/') + "." + signature
}
