/*
 * Robolectric tests that run PluginUtils against a real TextView and check either what it returns
 * or what it leaves set on the view. They cover text layout parameters read from the view, first-
 * and last-baseline paddings, tooltip text, action-mode callback wrapping and scroll offsets.
 * Scroll offsets are measured through a small OrientationHelper built in the test, so every
 * expected number follows from plain view edges.
 */
package support;

import static org.junit.Assert.*;

import android.graphics.Paint;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recycler.OrientationHelper;
import textparams.TextMetricsParams;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * TextView.
     */
    private final TextView view = new TextView(RuntimeEnvironment.getApplication());

    @Test
    public void buildTextLayoutParams() {
        view.setBreakStrategy(2);
        view.setHyphenationFrequency(1);
        view.setLetterSpacing(0.5f);
        TextMetricsParams p = PluginUtils.buildTextLayoutParams(view);
        // Each value set on the view must come back in the params; letter spacing is read back
        // through the params' text paint.
        assertEquals(2, p.breakStrategy);
        assertEquals(1, p.hyphenationFrequency);
        assertEquals(0.5f, p.textPaint.getLetterSpacing(), 0);
    }

    @Test
    public void baselinePaddings() {
        PluginUtils.setFirstBaselineTopPadding(view, 200);
        assertEquals(200, view.getFirstBaselineToTopHeight());
        // A negative height must be rejected with IllegalArgumentException rather than turned into
        // padding.
        assertThrows(IllegalArgumentException.class, () -> PluginUtils.setFirstBaselineTopPadding(view, -1));
        for (boolean fontPadding : new boolean[] {true, false}) {
            view.setIncludeFontPadding(fontPadding);
            Paint.FontMetricsInt m = view.getPaint().getFontMetricsInt();
            // The expected descent of the last line is the font's bottom when font padding is on
            // and its descent when it is off.
            int descent = fontPadding ? m.bottom : m.descent;
            PluginUtils.setLastBaselineBottomPadding(view, 200);
            assertEquals(200 - descent, view.getPaddingBottom());
            // A height equal to the descent must leave the padding from the previous call, 200
            // minus the descent, unchanged.
            PluginUtils.setLastBaselineBottomPadding(view, descent);
            assertEquals(200 - descent, view.getPaddingBottom());
        }
    }

    @Test
    public void setTooltip() {
        PluginUtils.setTooltip(view, "tip");
        assertEquals("tip", view.getTooltipText());
        PluginUtils.setTooltip(view, "");
        // An empty string clears the tooltip, so the view reports null rather than empty text.
        assertNull(view.getTooltipText());
    }

    @Test
    public void wrapActionModeCallback() {
        // A proxy whose every method returns null is enough to act as a callback, because only
        // object identity is checked.
        ActionMode.Callback callback = (ActionMode.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ActionMode.Callback.class}, (o, m, a) -> null);
        assertSame(callback, PluginUtils.wrapActionModeCallback(callback, view));
    }

    @Test
    public void scrollOffsets() {
        View first = new View(view.getContext());
        View last = new View(view.getContext());
        first.setLeft(20);
        last.setRight(900);
        // The first view's left is 20 and the last view's right is 900, a span of 880. With 800
        // total space the expected offset is 800, and with 1000 it is 880, the smaller value in
        // both cases.
        assertEquals(800, PluginUtils.computeStartOffset(() -> 5, helper(800), first, last, () -> 2, true));
        assertEquals(880, PluginUtils.computeStartOffset(() -> 5, helper(1000), first, last, () -> 2, true));
        // The offset is 0 when either the last supplier or the first supplier gives 0.
        assertEquals(0, PluginUtils.computeStartOffset(() -> 5, helper(800), first, last, () -> 0, true));
        assertEquals(0, PluginUtils.computeStartOffset(() -> 0, helper(800), first, last, () -> 2, true));
        // With the flag false, the end offset is expected to equal the first supplier's value of
        // 5.
        assertEquals(5, PluginUtils.computeEndOffset(() -> 5, helper(800), first, last, () -> 2, false));
    }

    /**
     * Measures a view only by its raw left and right, and reports total as the available space, so
     * margins and decorations never count.
     */
    private static OrientationHelper helper(int total) {
        return new OrientationHelper() {
            public int decoratedStart(View v) {
                return v.getLeft();
            }

            public int decoratedEnd(View v) {
                return v.getRight();
            }

            public int totalSpace() {
                return total;
            }
        };
    }
}
