package io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist

import androidx.fragment.app.Fragment

/** The Smalia devices found for pairing. */
class SmaliaDeviceFragment : Fragment()
