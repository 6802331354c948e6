/*
 * Adds nothing to ViewGroup.LayoutParams; width and height pass straight through to it.
 */
package recycler;

import android.view.ViewGroup;

/** The layout params that a recycler's child views carry. */
public class LayoutParamsHolder extends ViewGroup.LayoutParams {
    public LayoutParamsHolder(int width, int height) {
        super(width, height);
    }
}
