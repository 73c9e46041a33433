package io.mirilin.dalretia.ui.devicesetup.smartmetersetup

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The smart meter's B-route id and password. */
class BrouteConfigFragment : NDBaseFragment()
