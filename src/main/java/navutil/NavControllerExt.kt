package navutil

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

// Navigates only when the current destination knows the action, so a repeated tap does not crash.
fun NavController.navigateSafely(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

// Navigates to destinationId and clears the back stack up to popUpToId, inclusive.
fun NavController.navigateAndPopUpTo(destinationId: Int, popUpToId: Int, args: Bundle?) =
    navigate(destinationId, args, NavOptions.Builder().setPopUpTo(popUpToId, true).build())

// Navigates by action id only when the current destination knows the action.
fun NavController.navigateToId(id: Int, args: Bundle?) {
    if (currentDestination?.getAction(id) != null) navigate(id, args)
}
