package declarations

/** A declaration's name. Special names ("<init>", "<anonymous>") are no identifiers. */
class DeclarationName(private val name: String) {
    /** Whether the name is special. */
    @JvmField
    val isSpecial = name.startsWith("<")

    fun asString() = name
}
