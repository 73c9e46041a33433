package io.mirilin.dalretia.ui.extension

/** Where a tapped link opens. */
enum class LinkBehavior { SystemBrowser }
