/*
 * The only thing asked of the state is its item count.
 */
package recycler;

/** The state of a recycler's layout, handed in by the layout manager. */
public interface RecyclerState {
    int itemCount();
}
