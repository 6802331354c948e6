/*
 * Calling this needs API 24 or later, where android.icu.text.DecimalFormatSymbols exists, so
 * callers must check the SDK level first.
 */
package textcompat;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

/** Text calls of API 24. */
public final class TextLocaleAccess {
    private TextLocaleAccess() {
    }

    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
