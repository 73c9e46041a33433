package declarations;

import descriptors.CallableMember;

/** A function. */
public interface FunctionDeclaration extends CallableMember, NamedDeclaration {}
