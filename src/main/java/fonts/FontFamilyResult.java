/*
 * The array is stored by reference, not copied.
 */
package fonts;

/** A font family of font files. */
public class FontFamilyResult implements FontResult {
    public final FontEntry[] entries;

    public FontFamilyResult(FontEntry[] entries) {
        this.entries = entries;
    }
}
