package io.mirilin.dalretia.ui.signin.entry

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The sign-in entry: the ways in (sign up, sign in, biometrics). */
class SigninEntryFragment : NDBaseFragment()
