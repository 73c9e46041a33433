package declarations;

/** The getter of a property. */
public interface GetterDeclaration extends FunctionDeclaration {}
