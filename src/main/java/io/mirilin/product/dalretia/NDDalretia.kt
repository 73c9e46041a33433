/*
 * Holds the SDK's services, which Handler builds from the one config at construction. mInstance is
 * a nullable companion field, static for Java callers, and stays null until something sets it.
 */
package io.mirilin.product.dalretia

import io.mirilin.product.dalretia.services.account.AccountService
import io.mirilin.product.dalretia.services.appsetting.AppSettingService
import io.mirilin.product.dalretia.services.device.DeviceService
import io.mirilin.product.dalretia.services.device.association.AssociationService
import io.mirilin.product.dalretia.services.device.history.HistoricalService
import io.mirilin.product.dalretia.services.device.smalia.SmaliaService
import io.mirilin.product.dalretia.services.event.EventService
import io.mirilin.product.dalretia.services.post.PostService

/** The SDK's entry: one per process, kept by app.dalretia.holder.DalretiaAccess. */
class NDDalretia(val config: NDDalretiaConfig) {

    val handler = Handler(config)

    class Handler(config: NDDalretiaConfig) {
        val deviceService = DeviceService(config)
        val eventService = EventService(config)
        // SmaliaService alone gets a root string with a trailing "/" removed: "root/" becomes
        // "root", while a root without the slash is left as it is.
        val smaliaService = SmaliaService(config.baseUrl.removeSuffix("/"))
        val accountService = AccountService(config)
        val associationService = AssociationService(config)
        val historicalService = HistoricalService(config)
        val postService = PostService(config)
        val appSettingService = AppSettingService(config)
    }

    companion object {
        @JvmStatic
        var mInstance: NDDalretia? = null
    }
}

/** baseUrl: the cloud's REST root, ending in "/". */
class NDDalretiaConfig(val baseUrl: String)

/**
 * Its message is fixed, so every throw reads the same.
 */
class NDDalretiaNotInitException : IllegalStateException("NDDalretia is not initialized")
