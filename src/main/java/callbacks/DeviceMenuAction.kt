package callbacks

/** A deferred action of a screen: run once, when its moment comes (a dialog closes, loading ends). */
typealias DeviceMenuAction = () -> Any?
