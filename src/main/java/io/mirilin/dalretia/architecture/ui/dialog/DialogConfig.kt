package io.mirilin.dalretia.architecture.ui.dialog

class DialogConfig(val id: Int = 0, val title: String? = null, val message: String? = null, val positive: DialogButton? = null)
