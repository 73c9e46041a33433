// Stand-in for kotlin-reflect's shaded protobuf ByteString under its R8 member names (the real class keeps
// RopeByteString's members private): size, o = isBalanced.
package protobuf;

public abstract class ByteString {
    public abstract int size();

    public boolean o() { return true; }

    /** A flat piece of bytes. */
    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString() {
            @Override public int size() { return bytes.length; }
        };
    }
}
