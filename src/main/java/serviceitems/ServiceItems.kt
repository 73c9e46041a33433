package serviceitems

import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

/** The rows of the service explore list: a service, a service still to activate, and "show all". */
class ServiceEntry(val service: NDServiceV2)

class ActivatableServiceEntry(val service: NDServiceV2)

object ShowAllItem
