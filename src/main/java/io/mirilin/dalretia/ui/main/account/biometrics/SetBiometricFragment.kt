package io.mirilin.dalretia.ui.main.account.biometrics

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The biometric sign-in setting. */
class SetBiometricFragment : NDBaseFragment() {
    companion object {
        const val TAG = "SetBiometricFragment"
    }
}
