package dealers

/** A dealer row of the dealer list. */
class DealerItem(val dealer: Dealer)

class Dealer(val gatewayUuid: String, val dealerId: String, val name: String, val pid: String)
