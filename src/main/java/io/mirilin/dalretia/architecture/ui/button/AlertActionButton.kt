package io.mirilin.dalretia.architecture.ui.button

/** A dialog's action button; its style tells an outlined and a destructive action apart. */
class AlertActionButton {
    enum class ActionStyle { OUTLINED, DESTRUCTIVE }
}
