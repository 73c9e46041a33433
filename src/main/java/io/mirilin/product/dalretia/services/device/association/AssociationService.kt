package io.mirilin.product.dalretia.services.device.association

import io.mirilin.product.dalretia.NDDalretiaConfig

/** The cloud's device association service. */
class AssociationService(val config: NDDalretiaConfig)
