package tasks

/** Work that an adapter runs after each list it commits. */
fun interface AdapterTask : Runnable
