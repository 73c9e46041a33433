package evchargeritems

import io.mirilin.dalretia.storage.cache.data.EVChargerCacheData

/** A row of the EV charger detail; type 0 is the tab row. */
open class EVChargerItem(val type: Int)

class EVChargerTabItem(var selectedTab: EVChargerCacheData.SelectedTab) : EVChargerItem(0)
