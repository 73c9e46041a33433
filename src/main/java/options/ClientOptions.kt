package options

/** The options an API is added to a client with. */
interface ClientOptions
