package descriptors;

/** A callable member of a class or package. */
public interface CallableMember extends CallableDeclaration {
  /** The declaration this one was copied or substituted from (itself when it is not a copy). */
  CallableMember getOriginal();
}
