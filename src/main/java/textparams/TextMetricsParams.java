/*
 * Two constructors fill the same four final fields. One copies them out of a platform
 * PrecomputedText.Params, which needs API 28; the other takes them directly, for example values
 * read through TextViewMetrics.
 */
package textparams;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/** What text is measured with: paint, direction, break strategy and hyphenation frequency. */
public class TextMetricsParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextMetricsParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextMetricsParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
}
