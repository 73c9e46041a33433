package validation

import android.util.Patterns

/** A rule a typed text must meet; [message] tells the user when it does not. */
interface TextValidator {
    val message: String
    fun isValid(text: String): Boolean
}

/** The whole text must match [pattern]. */
class RegexRule(override val message: String, pattern: String) : TextValidator {
    private val regex = Regex(pattern)
    override fun isValid(text: String) = regex.matches(text)
}

/** A text rule by kind: [EMAIL] wants an e-mail address. */
class TextRule(override val message: String, val kind: Int) : TextValidator {
    override fun isValid(text: String) = kind != EMAIL || Patterns.EMAIL_ADDRESS.matcher(text).matches()

    companion object {
        const val EMAIL = 1
    }
}

/** The message of the first rule that [text] breaks, or null when it meets them all. */
fun List<TextValidator>.errorOf(text: String): String? = firstOrNull { !it.isValid(text) }?.message
