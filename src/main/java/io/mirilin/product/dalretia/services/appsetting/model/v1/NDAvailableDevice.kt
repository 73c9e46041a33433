package io.mirilin.product.dalretia.services.appsetting.model.v1

/** A kind of device that the app can set up. */
enum class NDAvailableDevice { CUBE, GENERAL_BLE, ECHONET_LITE }
