package declarations;

/** A declaration with a name. */
public interface NamedDeclaration {
  DeclarationName getName();
}
