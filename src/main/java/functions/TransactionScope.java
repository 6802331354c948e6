/*
 * ContinuationWrapper.invoke passes in a HashMap copy, so edits reach only the copy it returns.
 */
package functions;

import java.util.Map;

/** A caller's edit of the preferences, made on a copy that the store then keeps. */
public interface TransactionScope {
    void edit(Map<String, Object> preferences);
}
