package compat.loader

import app.device.model.ResourceEntry

/** The string resources and rows of a device-setup guide screen. */
interface ResourceProvider {
    fun getTitleResId(): Int
    fun getCaptionResId(): Int
    fun getMessageResId(): Int
    fun getHintResId(): Int
    fun getSubtitleResId(): Int
    fun getButtonResId(): Int
    fun getHelpResId(): Int?
    fun getPositiveResId(): Int?
    fun getLabelResId(): Int
    fun getActionResId(): Int
    fun getAltResId(): Int?
    fun getEntries(): List<ResourceEntry>
}
