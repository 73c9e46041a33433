package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** Picks what the power board's readings are used for. */
class PwdPurposeFragment : NDBaseFragment()
