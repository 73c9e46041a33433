package image

import android.content.res.Resources

/** A drawable of the app's resources, decoded to a bitmap on first use. */
class ImageResource(val resources: Resources, val resId: Int)
