package io.mirilin.product.dalretia.services.appsetting

import io.mirilin.product.dalretia.NDDalretiaConfig

/** The cloud's app settings service. */
class AppSettingService(val config: NDDalretiaConfig)
