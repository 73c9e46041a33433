/*
 * A property declaration that has a name, a type, an owner and a Kotlin visibility.
 */
package descriptors;

import declarations.NamedDeclaration;
import declarations.ValueDeclaration;
import kotlin.reflect.KVisibility;

/** A property. */
public interface PropertyDescriptor extends DeclarationOwner, NamedDeclaration, ValueDeclaration {
  KVisibility getVisibility();
}
