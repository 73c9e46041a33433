package io.mirilin.dalretia.ui.main.account.dealers

import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The dealers of the account; tapping one opens its detail. */
class DealerListFragment : NDBaseFragment()
