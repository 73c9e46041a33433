package io.mirilin.dalretia.ui.main.service.detail

import androidx.fragment.app.Fragment

/** The permissions a service asks for. */
class ServicePermissionFragment : Fragment()
