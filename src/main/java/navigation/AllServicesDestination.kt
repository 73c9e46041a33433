package navigation

/** The all-services screen, as a navigation event's target. */
object AllServicesDestination
