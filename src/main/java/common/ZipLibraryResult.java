/*
 * A mutable pair with public fields; value may be any object, or null.
 */
package common;

/** A key and its value, as a key-value payload carries them. */
public class ZipLibraryResult {
    public String key;
    public Object value;
}
