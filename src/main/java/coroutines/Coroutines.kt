/*
 * ContextElement delegates every Element member, key included, to the wrapped element. Both
 * EmptyContext and JobElement therefore carry the Job key that JobKey.key holds, and folding one
 * into a context replaces the other.
 */
package coroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** An element that a coroutine context is built of: folding it in adds the element it holds. */
open class ContextElement(element: CoroutineContext.Element) : CoroutineContext.Element by element

/**
 * The element that a data store's scope folds in: a supervisor job, under parent when one is
 * given, whose children fail on their own without cancelling each other.
 */
class EmptyContext(parent: Job?) : ContextElement(SupervisorJob(parent))

/** A new job, under parent when one is given. */
class JobElement(parent: Job?) : ContextElement(Job(parent))

object JobKey {
    /** The key of a context's job. */
    @JvmField
    val key: CoroutineContext.Key<Job> = Job
}
