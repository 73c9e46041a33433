/*
 * Lists the cloud's device models in a fixed order, tagging each with an optional Modbus transport
 * and an ECHONET flag. isModbusDevice and isECNDevice read those tags, and raw returns the
 * constant's name.
 */
package io.mirilin.product.dalretia.services.device.model.v1.enums

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.ModbusTransport.RTU
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.ModbusTransport.TCP

/**
 * Device models as the cloud names them. The app's device list picks a card by ordinal, so the
 * order is fixed: models only the ordinal places are named after it.
 */
enum class NDDeviceModel(val modbusTransport: ModbusTransport? = null, private val ecn: Boolean = false) {
    /**
     * Counting MODEL_0 as 0, each numbered name equals its ordinal: SMART_METER is 11,
     * PWD_BOARD_13 is 13 and MODBUS_30 is 30.
     */
    MODEL_0, CUBE, ATTO, EDGE, MODEL_4, MODEL_5, MODEL_6, MODEL_7,
    MOTION, THERMO, BEEP, SMART_METER,
    /**
     * Constants given only ecn = true keep a null modbusTransport, so isModbusDevice is false for
     * them.
     */
    PWD_BOARD(ecn = true), PWD_BOARD_13(ecn = true), PWD_BOARD_14(ecn = true), PWD_BOARD_15(ecn = true),
    SOLAR_PW(ecn = true), SOLAR_PW_17(ecn = true),
    STG_BATTERY(ecn = true), STG_BATTERY_19(ecn = true), STG_BATTERY_20(ecn = true), STG_BATTERY_21(ecn = true),
    ECOCUTE(ecn = true), AIR_CONDITIONER(ecn = true), EV_CHARGER(ecn = true), EV_MONO_CHARGER(ecn = true),
    FUEL_CELL(ecn = true), CAM, TAIPOWER_METER, MODEL_29,
    /**
     * Passing a transport alone leaves ecn false, so no Modbus model is also an ECHONET one.
     */
    MODBUS_30(RTU), MODBUS_31(RTU), MODBUS_32(RTU), MODBUS_33(RTU), MODBUS_34(RTU), MODBUS_35(RTU), MODEL_36,
    MODBUS_37(RTU), MODBUS_38(RTU), MODBUS_39(RTU), MODBUS_40(RTU), MODBUS_41(RTU), MODBUS_42(RTU),
    MODBUS_43(RTU), MODBUS_44(RTU), MODBUS_45(RTU), MODBUS_46(RTU), MODBUS_47(RTU), MODBUS_48(RTU),
    MODBUS_49(TCP), MODBUS_50(TCP), MODBUS_51(TCP), MODBUS_52(TCP), MODBUS_53(TCP), MODBUS_54(TCP),
    MODBUS_55(TCP), MODBUS_56(TCP), MODBUS_57(TCP), MODBUS_58(TCP), MODBUS_59(TCP), MODBUS_60(TCP),
    MODEL_61, MODEL_62, MODEL_63, MODBUS_64(TCP), MODBUS_65(TCP), MODBUS_66(TCP), MODEL_67,
    MODBUS_68(TCP), MODBUS_69(TCP), MODBUS_70(TCP), MODBUS_71(TCP), MODEL_72, MODEL_73,
    MODBUS_74(RTU), MODBUS_75(TCP), MODEL_76, GATEWAY_WEATHER, IRRADIANCE, MODEL_79, MODEL_80, MODEL_81,
    MODEL_82, MODBUS_83(TCP), MODEL_84, MORITEC_MEVS, MODBUS_86(TCP), MODBUS_87(TCP), MODEL_88,
    SOLAR_PW_89(ecn = true), MODBUS_90(TCP), SOLAR_PW_91(ecn = true), SOLAR_PW_92(ecn = true),
    SOLAR_PW_93(ecn = true), SOLAR_PW_94(ecn = true), MODEL_95, MODEL_96, RATOC_BTTHM,
    STG_BATTERY_98(ecn = true), MODEL_99, MODBUS_100(TCP), MODBUS_101(TCP), MODBUS_102(TCP),
    SMALIA_AIRCON, SMALIA_TV, SMALIA_LIGHTING, MODEL_106, MODEL_107, MODEL_108, SOLAR_PW_109(ecn = true);

    enum class ModbusTransport { RTU, TCP }

    /**
     * raw equals the constant's name, so MODBUS_30 gives "MODBUS_30", and renaming a constant
     * changes it.
     */
    val raw: String get() = name

    /**
     * True for any constant given RTU or TCP, such as MODBUS_74 (RTU) and MODBUS_75 (TCP); false
     * for all others.
     */
    fun isModbusDevice() = modbusTransport != null

    fun isECNDevice() = ecn
}
