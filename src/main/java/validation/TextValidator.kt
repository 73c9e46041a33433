package validation

import android.util.Patterns

/** A rule a typed text must meet; [message] tells the user when it does not. */
interface TextValidator {
    val message: String
    fun isValid(text: CharSequence): Boolean
}

/** A text field's rule: the whole text must match [regex], else [message] is shown. */
class RegexRule(override val message: String, val regex: String) : TextValidator {
    override fun isValid(text: CharSequence) = Regex(regex).matches(text)
}

/** A text rule by kind: [EMAIL] wants an e-mail address. */
class TextRule(override val message: String, val kind: Int) : TextValidator {
    override fun isValid(text: CharSequence) = kind != EMAIL || Patterns.EMAIL_ADDRESS.matcher(text).matches()

    companion object {
        const val EMAIL = 1
    }
}

/** The message of the first rule that [text] breaks, or null when it meets them all. */
fun List<TextValidator>.errorOf(text: String): String? = firstOrNull { !it.isValid(text) }?.message
