/*
 * Each of the four methods calls the same method of callback with the same arguments and returns
 * its result unchanged, so the behaviour is the callback's own; textView is kept, but no method
 * reads it.
 */
package textcompat;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/** An ActionMode.Callback of a TextView that hands each call to the wrapped one. */
public class ActionModeCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback callback;
    public final TextView textView;

    public ActionModeCallbackWrapper(ActionMode.Callback callback, TextView textView) {
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // A false result from callback's onCreateActionMode stops the mode from starting, just as
        // it would without the wrapper.
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
