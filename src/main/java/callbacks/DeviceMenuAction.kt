package callbacks

/** A deferred action or factory: what [invoke] gives is the action's result. */
interface DeviceMenuAction : () -> Any? {
    override fun invoke(): Any?
}
