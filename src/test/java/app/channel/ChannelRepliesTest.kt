/*
 * Checks the Kotlin objects that decode Dart's replies: PigeonChannelHandler and ReplyDispatcher
 * are each wrapped around a result callback, used as the reply of a send, and fed a canned answer
 * by the handler on "c". pigeonHandlerDecodesValueByOperation shows how the operation number
 * selects the decoded type, and the failure helpers show how a three-element answer, or a missing
 * handler, becomes a ChannelError.
 */
package app.channel

import codec.StandardCodec
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelRepliesTest {
    private val engine = FlutterEngine()
    /**
     * Thirty operation numbers, -1 through 28, so every case also runs past both ends.
     */
    private val ops = (-1..28).toList()

    private fun channel(name: String) = BasicMessageChannel<Any?>(engine, name, StandardCodec(0), null)

    // The Dart side answers on "c"; a send on another name finds no handler.
    private fun <R> call(answer: Any?, name: String, reply: ((R) -> Unit) -> BasicMessageChannel.Reply<Any?>): R {
        // Registered again on every call, replacing the previous handler, so each call sees only
        // its own answer.
        channel("c").setMessageHandler { _, dart -> dart.reply(answer) }
        val results = mutableListOf<R>()
        channel(name).send(listOf(1), reply { results += it })
        // single() fails unless the callback ran exactly once.
        return results.single()
    }

    private fun pigeon(op: Int, answer: Any?, name: String = "c") =
        call<Result<Any?>>(answer, name) { PigeonChannelHandler(it, name, op) }

    private fun dispatch(variant: Int, answer: Any?, name: String = "c") =
        call<Result<Unit>>(answer, name) { cb -> ReplyDispatcher({ cb(it) }, name, variant) }

    private fun assertError(result: Result<*>, code: String, message: String, details: Any?) {
        val error = result.exceptionOrNull() as ChannelError
        assertEquals(listOf(code, message, details), listOf(error.code, error.message, error.details))
    }

    /**
     * For every operation, a three-element answer maps to the error code, message and details, a
     * null details value is kept, and a send on "no.such" gives channel-error with the name quoted
     * and empty details.
     */
    private fun assertFailures(reply: (Int, Any?, String) -> Result<*>) {
        for (op in ops) {
            assertError(reply(op, listOf("code", "bad", "why"), "c"), "code", "bad", "why")
            assertError(reply(op, listOf("code", "bad", null), "c"), "code", "bad", null)
            assertError(reply(op, "x", "no.such"), "channel-error",
                "Unable to establish connection on channel: 'no.such'.", "")
        }
    }

    @Test
    fun pigeonHandlerDecodesValueByOperation() {
        // Apart from 21 and 23, operations 0 to 27 yield Unit whether the answer holds a null or
        // nothing; 21 yields a nullable string, 23 a list, and -1 and 28 a Boolean, so 23, -1 and
        // 28 treat null as a null-error.
        for (op in (0..27) - listOf(21, 23)) {
            assertEquals(Result.success(Unit), pigeon(op, listOf(null)))
            assertEquals(Result.success(Unit), pigeon(op, listOf<Any>()))
        }
        assertEquals(Result.success("ua"), pigeon(21, listOf("ua")))
        assertEquals(Result.success(null), pigeon(21, listOf(null)))
        assertEquals(Result.success(listOf("a", "b")), pigeon(23, listOf(listOf("a", "b"))))
        assertEquals(Result.success(true), pigeon(-1, listOf(true)))
        assertEquals(Result.success(false), pigeon(28, listOf(false)))
        for (op in listOf(23, -1, 28)) {
            assertError(pigeon(op, listOf(null)), "null-error",
                "Flutter api returned null value for non-null return value.", "")
        }
    }

    @Test
    fun pigeonHandlerFailures() = assertFailures(::pigeon)

    @Test
    fun dispatcherHandsEachOutcomeOnce() {
        // Every variant reports a single Unit success for a one-null answer.
        for (variant in ops) assertEquals(Result.success(Unit), dispatch(variant, listOf(null)))
        assertFailures(::dispatch)
    }
}
