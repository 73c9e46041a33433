package filters

import android.text.InputFilter
import android.text.Spanned

/** Keeps typed text only while the whole field still matches [pattern]. */
class RegexInputFilter(pattern: String) : InputFilter {
    val regex = Regex(pattern)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        return if (result.isEmpty() || regex.matches(result)) null else ""
    }
}
