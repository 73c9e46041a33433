package client

/** The account and scopes an API client is built with. */
class ClientSettings(val accountName: String? = null, val scopes: Set<String> = emptySet())
