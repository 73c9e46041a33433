package io.mirilin.dalretia.architecture.ui.button

// A dialog's action button; its style tells a plain, an outlined, a destructive and an input-confirming action apart.
class AlertActionButton {
    enum class ActionStyle { OUTLINED, DESTRUCTIVE, INPUT }
}
