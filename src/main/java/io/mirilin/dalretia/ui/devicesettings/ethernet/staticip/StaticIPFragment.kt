package io.mirilin.dalretia.ui.devicesettings.ethernet.staticip

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

class StaticIPFragment : NDBaseFragment()
