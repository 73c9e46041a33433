package io.mirilin.dalretia.ui.splash

import androidx.fragment.app.Fragment
import io.mirilin.dalretia.R

class SplashEntryFragment : Fragment(R.layout.fragment_splash_entry)
