package io.mirilin.dalretia.ui.signin.forgetpassword

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Asks for the e-mail address that a password reset code goes to. */
class ForgetPasswordFragment : NDBaseFragment()
