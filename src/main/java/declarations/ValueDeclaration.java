package declarations;

import kotlin.reflect.jvm.internal.impl.types.x_2;

/** A declaration that has a type: a parameter, a receiver or a property. */
public interface ValueDeclaration {
  x_2 getType();
}
