/*
 * One instance serves one method, chosen by index. Any throwable, including a failed cast or a
 * missing argument, becomes the wrapError list, so a reply is sent in every case.
 */
package app.channel

import android.webkit.HttpAuthHandler
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.AuthHandlerHolder

/**
 * Answers one HTTP auth handler channel: 0 useHttpAuthUsernamePassword, 1 cancel, 2 proceed.
 * The message is [handler, arguments...]; the reply is [result], or [code, message, details].
 */
class HttpAuthHandlerApi(@JvmField val api: HttpAuthHandlerMessage, @JvmField val index: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(call: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        reply.reply(
            try {
                val args = call as List<*>
                // An identifier that the manager doesn't hold reads back as null, and this cast
                // then fails into the error reply.
                val handler = args[0] as HttpAuthHandler
                when (index) {
                    0 -> listOf(api.useHttpAuthUsernamePassword(handler))
                    1 -> {
                        api.cancel(handler)
                        listOf(null)
                    }
                    else -> {
                        // Any index other than 0 and 1 lands here, with a message such as
                        // [handler, "user", "pw"].
                        api.proceed(handler, args[1] as String, args[2] as String)
                        listOf(null)
                    }
                }
            } catch (error: Throwable) {
                AuthHandlerHolder.wrapError(error)
            }
        )
    }
}
