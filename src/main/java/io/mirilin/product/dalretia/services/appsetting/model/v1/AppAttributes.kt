package io.mirilin.product.dalretia.services.appsetting.model.v1

/** The app settings that the cloud gives. */
class AppAttributes(val availableDevices: Collection<NDAvailableDevice>)
