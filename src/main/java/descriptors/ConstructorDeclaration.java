package descriptors;

/** A constructor. */
public interface ConstructorDeclaration extends CallableDeclaration {}
