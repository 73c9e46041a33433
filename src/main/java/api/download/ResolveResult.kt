package api.download

/** The versions a module policy found and which one it selected: -1 local, 1 remote, 0 none. */
class ResolveResult {
    @JvmField
    var localVersion = 0
    @JvmField
    var remoteVersion = 0
    @JvmField
    var selection = 0
}
