package io.mirilin.dalretia.ui.main.service

import androidx.fragment.app.Fragment

/** All the store's services. */
class AllServiceFragment : Fragment()
