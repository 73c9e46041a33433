package adapter

/** An item an item adapter shows. */
interface AdapterItem
