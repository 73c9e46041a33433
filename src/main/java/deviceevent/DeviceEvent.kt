package deviceevent

import androidx.lifecycle.MutableLiveData
import resource.Event

// An event a gateway's device reports; the subtype gives its kind.
abstract class DeviceEvent(val title: String, val message: String, val gatewayUuid: String)
class AlertEvent(title: String, message: String, gatewayUuid: String) : DeviceEvent(title, message, gatewayUuid)
class WarningEvent(title: String, message: String, gatewayUuid: String) : DeviceEvent(title, message, gatewayUuid)
class InfoEvent(title: String, message: String, gatewayUuid: String) : DeviceEvent(title, message, gatewayUuid)
class ErrorEvent(title: String, message: String, gatewayUuid: String) : DeviceEvent(title, message, gatewayUuid)
class StatusEvent(title: String, message: String, gatewayUuid: String) : DeviceEvent(title, message, gatewayUuid)

// Device events as they arrive from the cloud's live updates.
object DeviceEvents {
    val events = MutableLiveData<Event<DeviceEvent>>()
}
