package io.mirilin.dalretia.ui.devicesettings.pwdchannels.data

/** What a power distribution board channel feeds. */
enum class ChannelCategory { AirCon, EcoCute, EVMonoCharger, Others }
