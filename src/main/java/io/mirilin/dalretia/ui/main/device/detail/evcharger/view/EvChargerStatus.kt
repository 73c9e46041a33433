package io.mirilin.dalretia.ui.main.device.detail.evcharger.view

/** An EV charger's status, by the code the device reports. */
interface EvChargerStatus {
    val code: Int
}

/** The working status a Moritec charger reports. */
enum class MoritecWorkingOperationStatus(override val code: Int) : EvChargerStatus {
    WORKING_OPERATION_STATUS_STANDBY(0),
    WORKING_OPERATION_STATUS_CHARGING(1),
    WORKING_OPERATION_STATUS_UNKNOWN(-1),
}

/** The vehicle connection status an ECHONET Lite EV charger reports. */
enum class ECStatus(override val code: Int) : EvChargerStatus {
    EC_STATUS_NOT_CONNECTED(0x30),
    EC_STATUS_CONNECTED(0x40),
    EC_STATUS_CHARGEABLE(0x41),
    EC_STATUS_DISCHARGEABLE(0x42),
    EC_STATUS_UNKNOWN(0xFF),
}
