package io.mirilin.dalretia.ui.signin.entry

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Signs in from the sign-in entry. */
class SigninEntryFragment : NDBaseFragment()
