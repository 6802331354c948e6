/*
 * A static helper that forwards to TypedArray.getType; its private constructor keeps it from being
 * instantiated.
 */
package fonts;

import android.content.res.TypedArray;

public final class FontAttributes {
    private FontAttributes() {
    }

    /** The type of the value at index, a TypedValue TYPE_ constant. */
    public static int readType(TypedArray typedArray, int index) {
        return typedArray.getType(index);
    }
}
