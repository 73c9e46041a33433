package walkthroughpages

/** One walk-through page: its headline, its text, and the text read out for accessibility. */
data class WalkThroughPage(val headline: String, val description: String, val accessibility: String)
