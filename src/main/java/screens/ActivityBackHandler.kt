package screens

/** A screen that a back button sends back: ActionClickListener(this, 25). */
interface ActivityBackHandler {
    fun onBackPressed()
}
