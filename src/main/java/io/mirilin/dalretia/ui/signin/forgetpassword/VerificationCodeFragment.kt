package io.mirilin.dalretia.ui.signin.forgetpassword

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Takes the code sent to the user's e-mail address. */
class VerificationCodeFragment : NDBaseFragment()
