package io.mirilin.dalretia.architecture.ui.fragment

/** The toolbar's fallback Up handler: it never handles Up itself. */
class ToolbarNavigateUpFunction : () -> Boolean {
    override fun invoke() = false

    companion object {
        @JvmField
        val INSTANCE = ToolbarNavigateUpFunction()
    }
}
