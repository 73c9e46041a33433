package kotlin.reflect.jvm.internal.impl.name;

import java.util.Objects;

/** Stand-in for a shrunk name of kotlin-reflect's FqName: a dotted name, equal by its text. */
public final class c {
    public final String name;

    public c(String name) { this.name = name; }

    @Override public boolean equals(Object o) { return o instanceof c && ((c) o).name.equals(name); }

    @Override public int hashCode() { return Objects.hashCode(name); }
}
