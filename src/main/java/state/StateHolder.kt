package state

/** A card's own view state, kept beside its holder. */
class StateHolder
