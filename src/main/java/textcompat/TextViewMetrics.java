/*
 * Both methods forward to TextView getters added in API 23, so callers must check the SDK level
 * first.
 */
package textcompat;

import android.widget.TextView;

/** Text calls of API 23. */
public final class TextViewMetrics {
    private TextViewMetrics() {
    }

    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }
}
