/*
 * Each method forwards to a platform call added in API 28, so callers must check the SDK level
 * first. getDigitStrings can take the symbols that TextLocaleAccess returns.
 */
package textcompat;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/** Text calls of API 28. */
public final class TextViewCompatApi {
    private TextViewCompatApi() {
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int firstBaselineToTopHeight) {
        textView.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }
}
