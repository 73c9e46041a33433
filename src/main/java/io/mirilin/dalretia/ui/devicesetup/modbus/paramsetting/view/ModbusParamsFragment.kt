package io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The Modbus parameter form of a device setup. */
class ModbusParamsFragment : NDBaseFragment()
