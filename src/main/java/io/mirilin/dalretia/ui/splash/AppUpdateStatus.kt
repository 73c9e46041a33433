package io.mirilin.dalretia.ui.splash

// What Google Play's update check asks of the app: nothing, an optional update, or a forced one.
enum class AppUpdateStatus { UP_TO_DATE, FLEXIBLE, IMMEDIATE }
