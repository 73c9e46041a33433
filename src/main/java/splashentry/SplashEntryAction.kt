package splashentry

import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.ui.splash.SplashEntryFragment
import util.openUrl

// Dialog button actions of SplashEntryFragment; 6: the forced update opens the app's store page and
// closes the app.
class SplashEntryAction(val fragment: SplashEntryFragment, val action: Int) : (Int, DialogActionType, String?) -> Unit {
    override fun invoke(id: Int, type: DialogActionType, tag: String?) {
        if (action == 6) {
            fragment.requireContext().openUrl("market://details?id=" + fragment.requireContext().packageName)
            fragment.activity?.finish()
        }
    }
}
