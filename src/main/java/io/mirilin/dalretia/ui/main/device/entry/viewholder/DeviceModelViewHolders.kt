/*
 * Gives each device model's card holder the name DeviceListAdapter uses. Most models share a
 * holder class through a typealias, while the plain models each get an empty subclass of
 * DeviceViewHolder that only shows name and online state.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView

// The holder of each device model's card, under the names that DeviceListAdapter uses.

typealias DeviceModel8ViewHolder = MotionViewHolder
typealias DeviceModel10ViewHolder = AccessoryButtonViewHolder
typealias DeviceModel12ViewHolder = PWDBoardViewHolder
/**
 * Each alias here names a different class, so a type check against one model's alias never matches
 * another model's card.
 */
typealias DeviceModel18ViewHolder = BatteryViewHolder
typealias DeviceModel19ViewHolder = BatteryViewHolder2
typealias DeviceModel20ViewHolder = BatteryEnerezzaViewHolder
typealias DeviceModel21ViewHolder = BatteryEnerezzaPlusViewHolder
typealias DeviceModel23ViewHolder = AirConViewHolder
typealias DeviceModel77ViewHolder = GatewayWeatherViewHolder
typealias DeviceModel78ViewHolder = IrradianceViewHolder
typealias DeviceModel97ViewHolder = ThermoHygroViewHolder
typealias DeviceModel104ViewHolder = SmaliaViewHolder

// Cards that show the device's name and state only.
class DeviceModel9ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
/**
 * Each of these is its own class with no members, so they behave exactly like DeviceViewHolder yet
 * can still be told apart by type.
 */
class DeviceModel11ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel16ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel22ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel24ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel26ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel27ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel28ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel79ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel80ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel85ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel88ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
class DeviceModel103ViewHolder(view: DeviceCardView) : DeviceViewHolder(view)

/** A card of one of the typed card kinds; [type] is the kind. */
class TypedDeviceViewHolder(view: DeviceCardView, val type: Int) : DeviceViewHolder(view)

/** A gateway's card. */
abstract class GatewayViewHolder(view: DeviceCardView) : DeviceViewHolder(view)
