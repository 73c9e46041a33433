package io.mirilin.dalretia.data.appsetting

import io.mirilin.product.dalretia.services.appsetting.AppSettingService

/** The app's settings from the cloud; one per process (VariantResources.getAppSettingStore). */
class AppSettingStore(val service: AppSettingService) {
    companion object {
        @JvmField
        var instance: AppSettingStore? = null
    }
}
