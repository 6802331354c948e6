/*
 * Wraps a caller's TransactionScope so that a store's update receives a new map rather than an
 * edited one.
 */
package prefsedit;

import functions.TransactionScope;
import kotlin.coroutines.Continuation;

import java.util.HashMap;
import java.util.Map;

/** The edit step of a store's update: the caller's edit, made on a copy of the preferences. */
public class ContinuationWrapper {
    private final TransactionScope transactionScope;

    /** completion is where a suspended edit would resume; the edit runs at once and needs none. */
    public ContinuationWrapper(TransactionScope transactionScope, Continuation<?> completion) {
        this.transactionScope = transactionScope;
    }

    /** Copies the current preferences, applies the edit to the copy and returns it. */
    public Map<String, Object> invoke(Map<String, Object> preferences) {
        // The map passed in is never touched: the edit sees and changes only this copy, which is
        // returned even when the edit leaves it unchanged.
        Map<String, Object> copy = new HashMap<>(preferences);
        transactionScope.edit(copy);
        return copy;
    }
}
