package io.mirilin.dalretia.data.devices

import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.EcButton
import io.mirilin.product.dalretia.services.device.smalia.SmaliaService

/** The Smalia controllers' remote buttons and controls, from the cloud; the buttons read are kept (DalretiaDatabase ec_button). */
class SmaliaRepository(val api: SmaliaService) {
    suspend fun getButtons(deviceUuid: String) = api.getButtons(deviceUuid).also { buttons ->
        DalretiaDatabase.getInstance().ecButtonDao().insert(buttons.mapTo(ArrayList()) { EcButton(deviceUuid, it.ecButtonId) })
    }
}
