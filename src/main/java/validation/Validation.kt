package validation

import android.text.InputFilter
import android.text.Spanned

/** Keeps only the typed characters that match the one-character pattern. */
class CharPatternFilter(pattern: String) : InputFilter {
    private val regex = Regex(pattern)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { regex.matches(it.toString()) }
        return if (kept.length == end - start) null else kept
    }
}
