package biometricnav

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

/** From biometric setup to the main screen once it is done. */
class BiometricDoneDirections : NavDirections {
    override fun getActionId() = R.id.action_biometricsSetup_to_mainActivity

    override fun getArguments() = Bundle()
}
