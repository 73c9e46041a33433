package descriptors;

import declarations.NamedDeclaration;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;

/** A class declaration. */
public interface ClassDeclaration extends DeclarationOwner, NamedDeclaration {
  ClassKind getKind();

  boolean isCompanionObject();

  /** The binary name of the class on the JVM ("a.b.Outer$Inner"). */
  String getClassName();
}
