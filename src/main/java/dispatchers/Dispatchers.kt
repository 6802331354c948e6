package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers, handed on to kotlinx-coroutines. */
open class DispatcherBase {
    companion object {
        /** The dispatcher for blocking IO. */
        @JvmField
        val io: CoroutineDispatcher = Dispatchers.IO
    }
}

/** The dispatchers that the plug-in's scopes use. */
object DefaultDispatchers : DispatcherBase()
