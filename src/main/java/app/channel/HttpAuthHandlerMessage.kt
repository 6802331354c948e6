/*
 * Each method forwards straight to the HttpAuthHandler it is given and returns its result; holder
 * is kept, but no method reads it.
 */
package app.channel

import android.webkit.HttpAuthHandler
import pigeon.AuthHandlerHolder

/** The HTTP auth handler API: what the Dart side can ask of a WebView's HttpAuthHandler. */
class HttpAuthHandlerMessage(@JvmField val holder: AuthHandlerHolder) {
    fun useHttpAuthUsernamePassword(handler: HttpAuthHandler): Boolean = handler.useHttpAuthUsernamePassword()

    fun cancel(handler: HttpAuthHandler) = handler.cancel()

    fun proceed(handler: HttpAuthHandler, username: String, password: String) = handler.proceed(username, password)
}
