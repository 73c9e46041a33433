package card

/** What a card of a list shows. */
interface CardData
