/*
 * The only thing asked of the layout manager is its child count.
 */
package recycler;

/** The layout manager whose children are laid out. */
public interface LayoutStateHolder {
    int childCount();
}
