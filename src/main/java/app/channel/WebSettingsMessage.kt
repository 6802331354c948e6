/*
 * Each method writes one value to the WebSettings object that the codec read back from its
 * identifier; holder is kept, but no method reads it. The Kotlin property assignments here compile
 * to the matching setter calls.
 */
package app.channel

import android.webkit.WebSettings
import pigeon.AuthHandlerHolder

/** The web settings API: what the Dart side can ask of a WebView's WebSettings. */
class WebSettingsMessage(@JvmField val holder: AuthHandlerHolder) {
    fun setDomStorageEnabled(settings: WebSettings, flag: Boolean) {
        settings.domStorageEnabled = flag
    }

    fun setJavaScriptCanOpenWindowsAutomatically(settings: WebSettings, flag: Boolean) {
        settings.javaScriptCanOpenWindowsAutomatically = flag
    }

    fun setSupportMultipleWindows(settings: WebSettings, support: Boolean) = settings.setSupportMultipleWindows(support)

    fun setJavaScriptEnabled(settings: WebSettings, flag: Boolean) {
        settings.javaScriptEnabled = flag
    }

    /**
     * A null is passed on to the settings as it is.
     */
    fun setUserAgentString(settings: WebSettings, userAgentString: String?) {
        settings.userAgentString = userAgentString
    }

    fun setMediaPlaybackRequiresUserGesture(settings: WebSettings, require: Boolean) {
        settings.mediaPlaybackRequiresUserGesture = require
    }

    fun setSupportZoom(settings: WebSettings, support: Boolean) = settings.setSupportZoom(support)

    fun setLoadWithOverviewMode(settings: WebSettings, overview: Boolean) {
        settings.loadWithOverviewMode = overview
    }

    fun setUseWideViewPort(settings: WebSettings, use: Boolean) {
        settings.useWideViewPort = use
    }

    fun setDisplayZoomControls(settings: WebSettings, enabled: Boolean) {
        settings.displayZoomControls = enabled
    }

    fun setBuiltInZoomControls(settings: WebSettings, enabled: Boolean) {
        settings.builtInZoomControls = enabled
    }

    fun setAllowFileAccess(settings: WebSettings, enabled: Boolean) {
        settings.allowFileAccess = enabled
    }

    fun setAllowContentAccess(settings: WebSettings, enabled: Boolean) {
        settings.allowContentAccess = enabled
    }

    fun setGeolocationEnabled(settings: WebSettings, enabled: Boolean) = settings.setGeolocationEnabled(enabled)

    /**
     * toInt keeps the low 32 bits: 100 stays 100, and 4294967396 also becomes 100.
     */
    fun setTextZoom(settings: WebSettings, textZoom: Long) {
        settings.textZoom = textZoom.toInt()
    }

    /**
     * The return type is String, not String?, so Kotlin checks the platform value: a null from
     * getUserAgentString throws here instead of being returned.
     */
    fun getUserAgentString(settings: WebSettings): String = settings.userAgentString

    /**
     * The mode is narrowed the same way as textZoom.
     */
    fun setMixedContentMode(settings: WebSettings, mode: Long) {
        settings.mixedContentMode = mode.toInt()
    }
}
