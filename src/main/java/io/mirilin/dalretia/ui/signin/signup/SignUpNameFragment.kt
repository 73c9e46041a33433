package io.mirilin.dalretia.ui.signin.signup

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The last sign-up step: the user's name. */
class SignUpNameFragment : NDBaseFragment()
