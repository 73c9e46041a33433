package io.mirilin.dalretia.architecture.ui.dialog

/** What a fragment's sheet queue takes: a sheet to show, or a cancel to run once any sheet is closed. */
sealed class BottomSheetArgs

class BottomSheetConfig(val content: Any, val onShow: (() -> Any?)?) : BottomSheetArgs()

class BottomSheetCallbackArgs(val onCancel: (() -> Any?)?) : BottomSheetArgs()
