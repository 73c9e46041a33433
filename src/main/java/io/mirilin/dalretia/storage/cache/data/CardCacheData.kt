package io.mirilin.dalretia.storage.cache.data

// The tab that a device card shows, per card kind.

class BatteryCacheData {
    enum class SelectedTab { LEFT, RIGHT }
}

class PWDBoardCardCacheData {
    enum class SelectedTab { SOLD, USED }
}

class IrradianceCacheData {
    enum class SelectedTab { IRRADIANCE, TEMPERATURE }
}

class EVChargerCacheData {
    enum class SelectedTab { CHARGE, HISTORY }
}
