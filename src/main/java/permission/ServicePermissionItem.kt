package permission

/** A permission a service asks for, and its options. */
class ServicePermissionItem(val key: String, val title: String, val options: List<ServicePermissionOption> = emptyList())

class ServicePermissionOption(val key: String, val title: String)
