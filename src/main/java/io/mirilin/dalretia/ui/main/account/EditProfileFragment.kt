package io.mirilin.dalretia.ui.main.account

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The user's profile, editable. */
class EditProfileFragment : NDBaseFragment()
