package io.mirilin.dalretia.ui.main.device.settingmenu.data

/** The entries of a device's setting menu, in the order shown (titles: R.array.setting_menu_items). */
enum class SettingMenuItem {
    OPTIONS, SYNC_DEVICE, RENAME, LOCATION, SYNC_GATEWAY, NOTIFICATION, ABOUT, FIRMWARE_UPDATE, SMALIA_FIRMWARE, NETWORK
}
