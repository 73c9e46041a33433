/*
 * Tests a declaration's kind; anything that is not a ClassDeclaration, null included, gives false.
 */
package resolve

import declarations.ClassDeclaration
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

object DescriptorKinds {
    fun isKind(descriptor: Any?, kind: ClassKind): Boolean = (descriptor as? ClassDeclaration)?.kind == kind
}
