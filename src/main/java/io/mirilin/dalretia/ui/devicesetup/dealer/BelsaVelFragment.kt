package io.mirilin.dalretia.ui.devicesetup.dealer

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

class BelsaVelFragment : NDBaseFragment()
