/*
 * public static final fixes which arrays these fields name, not their contents, which belong to
 * the generated R class.
 */
package styleable;

import app.channel.R;

/** The attribute arrays of a font-family resource and of its fonts, from src/main/res/values/attrs.xml. */
public final class FontStyleables {
    public static final int[] fontFamilyAttrs = R.styleable.FontFamily;
    public static final int[] fontAttrs = R.styleable.FontFamilyFont;

    private FontStyleables() {
    }
}
