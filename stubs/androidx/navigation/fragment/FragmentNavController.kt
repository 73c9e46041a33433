// Stand-in for navigation-fragment-ktx's Fragment.findNavController (the -ktx artifact is not served):
// it hands on to the served NavHostFragment.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
