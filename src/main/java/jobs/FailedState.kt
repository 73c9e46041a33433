package jobs

/** The state of a job that completed with an exception. */
class FailedState(val handled: Boolean, @JvmField val cause: Throwable)
