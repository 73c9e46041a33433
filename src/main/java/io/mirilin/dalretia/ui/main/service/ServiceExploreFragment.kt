package io.mirilin.dalretia.ui.main.service

import androidx.fragment.app.Fragment

/** The services store's explore page. */
class ServiceExploreFragment : Fragment()
