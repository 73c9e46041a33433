package io.mirilin.product.dalretia.services.appsetting.model.v1

/** The device types the cloud's app settings let this app set up. */
enum class NDAvailableDevice { TAIPOWER_METER, GENERAL_BLE, RATOC_BTTHM, RATOC_SMALIA_CONTROLLER, ATTO, CUBE, THERMO, ECHONET_LITE, MOTION, SHOCK, SMH, SMART_METER, MODBUS }
