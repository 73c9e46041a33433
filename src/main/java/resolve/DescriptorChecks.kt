/*
 * Answers questions about a declaration's kind and nesting by type checks and a walk up its
 * containing declarations.
 */
package resolve

import descriptors.CallableDeclaration
import descriptors.ClassDeclaration
import descriptors.DeclarationOwner
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

object DescriptorChecks {
    /**
     * The cast holds because isKind has already required a ClassDeclaration, and a null
     * declaration gives false.
     */
    @JvmStatic
    fun isCompanionObject(declaration: DeclarationOwner?): Boolean =
        isKind(declaration, ClassKind.OBJECT) && (declaration as ClassDeclaration).isCompanionObject

    @JvmStatic
    fun isKind(declaration: DeclarationOwner?, kind: ClassKind): Boolean =
        declaration is ClassDeclaration && declaration.kind == kind

    /** Whether the declaration is inside a function body or an anonymous object. */
    @JvmStatic
    fun isLocal(declaration: DeclarationOwner): Boolean {
        // The walk starts at the parent, so the declaration's own kind never counts, and a
        // top-level declaration returns false.
        var current = declaration.containingDeclaration
        while (current != null) {
            if (current is CallableDeclaration || current is ClassDeclaration && current.name.isSpecial) return true
            current = current.containingDeclaration
        }
        return false
    }
}
