package io.mirilin.product.dalretia.services.store

import io.mirilin.product.dalretia.NDDalretiaConfig

/** The cloud's services store. */
class StoreService(val config: NDDalretiaConfig)
