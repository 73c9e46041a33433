package reflection

import descriptors.CallableMember

/** The getter or setter of a property; descriptor is the accessor's own. */
class PropertyAccessor(val ownerProperty: PropertyImpl, val descriptor: CallableMember) {
    val isBound: Boolean get() = ownerProperty.isBound
}
