package io.mirilin.dalretia.ui.main

// The main screen's tabs; raw is the tab's name in a deep link.
enum class MainTab(val raw: String) { DEVICE("device") }
