/*
 * io is read once into the companion and is the same object as kotlinx-coroutines' Dispatchers.IO.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers, handed on to kotlinx-coroutines. */
class DispatcherBase {
    companion object {
        /** The dispatcher for blocking IO. */
        @JvmField
        val io: CoroutineDispatcher = Dispatchers.IO
    }
}
