package descriptors;

import annotations.AnnotationList;

/** A declaration (class, function, property) in the reflection descriptor model. */
public interface DeclarationOwner {
  /** The declaration that holds this one, or null at the top. */
  DeclarationOwner getContainingDeclaration();

  AnnotationList getAnnotations();
}
