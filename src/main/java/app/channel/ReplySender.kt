/*
 * ReplyWrapper turns a ChannelError into a failed Result, and ReplySender hands a callback either
 * that prebuilt Result or, for ReplyKind.EMPTY, a success.
 */
package app.channel

/** What ReplyDispatcher hands each outcome of a call to. */
fun interface ReplyCallback {
    fun onReply(result: Result<Unit>)
}

/** The outcomes that carry no value. */
enum class ReplyKind {
    /** The call succeeded with no value. */
    EMPTY
}

object ReplyWrapper {
    /** The failed outcome for an error. */
    @JvmStatic
    fun wrap(error: ChannelError): Result<Unit> = Result.failure(error)
}

/** Hands an outcome to a callback, once. */
object ReplySender {
    /**
     * As a when expression over the enum it must be exhaustive, so a new ReplyKind constant needs
     * a branch here.
     */
    @JvmStatic
    fun sendKind(kind: ReplyKind, callback: ReplyCallback) = when (kind) {
        ReplyKind.EMPTY -> callback.onReply(Result.success(Unit))
    }

    /** message is an outcome that ReplyWrapper made. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sendMessage(message: Any?, callback: ReplyCallback) = callback.onReply(message as Result<Unit>)
}

object VerificationUtils {
    /**
     * No separator is added: concat("a", "b", "c") gives "abc".
     */
    @JvmStatic
    fun concat(a: String, b: String, c: String): String = a + b + c
}
