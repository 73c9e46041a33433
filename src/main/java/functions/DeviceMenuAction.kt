package functions

/** A value made on demand: a lazy initializer or a deferred action, picked by the implementer's index. */
interface DeviceMenuAction : () -> Any?
