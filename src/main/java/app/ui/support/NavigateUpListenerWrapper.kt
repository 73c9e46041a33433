/*
 * Wraps a ToolbarNavigateUpFunction as the fallback navigate-up listener for AppBarConfiguration.
 * It exposes the function through FunctionAdapter, so equality and hashing follow the wrapped
 * function.
 */
package app.ui.support

import androidx.navigation.ui.AppBarConfiguration
import io.mirilin.dalretia.architecture.ui.fragment.ToolbarNavigateUpFunction
import kotlin.jvm.internal.FunctionAdapter

class NavigateUpListenerWrapper(
    val function: ToolbarNavigateUpFunction
) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    // The fallback never handles the navigate-up itself
    override fun onNavigateUp(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AppBarConfiguration.OnNavigateUpListener || other !is FunctionAdapter) return false
        // Two wrappers around the same function compare equal, which agrees with hashCode also
        // delegating to the function.
        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
