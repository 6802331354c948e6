/*
 * Gives the start and end positions of a child's decorated bounds, and the total space available.
 */
package recycler;

import android.view.View;

/** Measures children along the layout manager's orientation. */
public interface OrientationHelper {
    int decoratedStart(View view);

    int decoratedEnd(View view);

    int totalSpace();
}
