package setupguide

/** What a setup guide's check sheet shows: its title, button label, image and image description (resource ids). */
data class BottomSheetConfig(val title: Int, val button: Int, val fullImageUrl: Int, val imageDesc: Int)
