package scope

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** A coroutine scope over a context. */
class ScopeHolder(override val coroutineContext: CoroutineContext) : CoroutineScope
