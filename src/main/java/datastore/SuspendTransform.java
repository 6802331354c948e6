package datastore;

import coroutinecontext.CoroutineContinuation;
import prefsedit.ContinuationWrapper;

/** A store of preferences whose data is replaced through a transform. */
public interface SuspendTransform {
    /** Replaces the data with what transform makes of it; the result goes to continuation. */
    Object update(ContinuationWrapper transform, CoroutineContinuation continuation);
}
