/*
 * Folding elements with combine, starting from instance, builds a context in which a later element
 * replaces an earlier one of the same key.
 */
package coroutinecontext

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineDefaults {
    /** The empty context. */
    @JvmField
    val instance: CoroutineContext = EmptyCoroutineContext
}

object CoroutineFold {
    /** The fold step that adds an element to a context, replacing one of the same key. */
    @JvmField
    val combine: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { context, element -> context + element }
}

/** Where an update's result goes. */
interface CoroutineContinuation<in T> : Continuation<T>
