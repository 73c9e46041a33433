package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

object NavigationHelper {
    /** Navigates by the action only when the current destination has it, so a repeated tap does not crash. */
    fun safeNavigate(controller: NavController, actionId: Int, args: Bundle?) {
        if (controller.currentDestination?.getAction(actionId) != null) controller.navigate(actionId, args)
    }

    /** Follows the action only while the screen [fromId] is showing. */
    fun navigateFrom(controller: NavController, fromId: Int, actionId: Int, args: Bundle?) {
        if (controller.currentDestination?.id == fromId) safeNavigate(controller, actionId, args)
    }

    fun navigate(controller: NavController, directions: NavDirections) =
        safeNavigate(controller, directions.actionId, directions.arguments)
}
