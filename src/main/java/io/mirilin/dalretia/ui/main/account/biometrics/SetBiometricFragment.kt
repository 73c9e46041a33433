package io.mirilin.dalretia.ui.main.account.biometrics

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Turns on biometric sign-in. */
class SetBiometricFragment : NDBaseFragment()
