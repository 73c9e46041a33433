package declarations;

/** A value parameter of a callable. */
public interface ValueParameter extends ValueDeclaration {}
