package io.mirilin.dalretia.architecture.ui.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/** A remote key that lights up while activated (its background's activated state). */
open class GlowButton(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)

/** A remote key with an icon; with no icon art it shows its word, like [GlowButton]. */
class GlowImageButton(context: Context, attrs: AttributeSet? = null) : GlowButton(context, attrs)
