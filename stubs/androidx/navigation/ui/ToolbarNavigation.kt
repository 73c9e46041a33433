// Stand-in for navigation-ui-ktx's Toolbar.setupWithNavController (the -ktx artifact is not served):
// it hands on to the served NavigationUI.
@file:JvmName("ToolbarKt")

package androidx.navigation.ui

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

fun Toolbar.setupWithNavController(navController: NavController, configuration: AppBarConfiguration) =
    NavigationUI.setupWithNavController(this, navController, configuration)
