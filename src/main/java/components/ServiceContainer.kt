package components

import com.google.firebase.inject.Provider

/** A container of components: one of a type, or the set of all of a type. */
interface ServiceContainer {
    fun getService(cls: Class<*>): Any?
    fun getServiceSet(cls: Class<*>): Set<*>
    fun getServiceProvider(cls: Class<*>): Provider<*>?
    fun getServiceSetProvider(cls: Class<*>): Provider<*>
}
