package io.mirilin.dalretia.url

enum class LinkPageURL {
    DUMMY,
    CANT_SEE_CUBE_BLUE_LIGHT,
    CANT_FIND_CUBE_BLE,
    CUBE_NOT_GREEN_LIGHT
}
