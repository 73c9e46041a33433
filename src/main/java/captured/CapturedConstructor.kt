package captured

import kotlin.reflect.jvm.internal.impl.types.L_2
import kotlin.reflect.jvm.internal.impl.types.O_2

/** The type constructor of a captured type: it holds the projection that was captured. */
class CapturedConstructor(val projection: O_2) : L_2
