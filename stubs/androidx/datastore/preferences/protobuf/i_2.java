// Stand-in for the data store library's protobuf byte string: an immutable string of bytes.
package androidx.datastore.preferences.protobuf;

/** An immutable byte string, made from a copy of a byte array. */
public final class i_2 {
    private final byte[] bytes;

    public i_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    /** The byte at index, signed. */
    public byte a(int index) {
        return bytes[index];
    }
}
