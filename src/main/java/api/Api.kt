package api

/** A connected client of a Google Play services API. */
interface Client

/** Told when an API client connects. */
interface ConnectionCallbacks

/** Told when an API client fails to connect. */
interface ConnectionFailedListener
