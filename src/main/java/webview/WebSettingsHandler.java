/*
 * Splits a channel message into a WebSettings and an optional argument, calls the single
 * WebSettingsMessage method chosen by index, and replies with a one-element list. Only index 6
 * yields a value, the user agent string, so every setter replies with a single null. A failure
 * while reading, casting or calling inside the try becomes the error list from
 * AuthHandlerHolder.wrapError, and the reply is sent exactly once on either path.
 */
package webview;

import android.webkit.WebSettings;
import app.channel.WebSettingsMessage;
import io.flutter.plugin.common.BasicMessageChannel;
import pigeon.AuthHandlerHolder;
import support.PluginUtils;

import java.util.Collections;
import java.util.List;

/**
 * Answers one web settings channel; index is the call, as setUpWebSettingsApi pairs it with the
 * channel's name. The message is [settings, argument]; the reply is [result], or
 * [code, message, details].
 */
public class WebSettingsHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final WebSettingsMessage message;
    private final int index;

    public WebSettingsHandler(WebSettingsMessage message, int index) {
        this.message = message;
        this.index = index;
    }

    @Override
    public void onMessage(Object call, BasicMessageChannel.Reply<Object> reply) {
        List<?> args = (List<?>) call;
        List<Object> result;
        try {
            // An empty message makes get(0) throw here, and the caller gets an error reply rather
            // than a call on the settings.
            WebSettings settings = (WebSettings) args.get(0);
            // A one-element message, as getUserAgentString sends, leaves argument null; a setter
            // reached that way gets null, because casting null never throws.
            Object argument = args.size() > 1 ? args.get(1) : null;
            // Stays null for every setter, so a setter's reply is a single null.
            Object value = null;
            switch (index) {
                case 0:
                    message.setDomStorageEnabled(settings, (Boolean) argument);
                    break;
                case 1:
                    message.setBuiltInZoomControls(settings, (Boolean) argument);
                    break;
                case 2:
                    message.setAllowFileAccess(settings, (Boolean) argument);
                    break;
                case 3:
                    message.setAllowContentAccess(settings, (Boolean) argument);
                    break;
                case 4:
                    message.setGeolocationEnabled(settings, (Boolean) argument);
                    break;
                case 5:
                    // An Integer text zoom such as 120 reaches the setter as 120L; a non-integral
                    // number reaches it as null.
                    message.setTextZoom(settings, PluginUtils.toLongOrNull(argument));
                    break;
                case 6:
                    value = message.getUserAgentString(settings);
                    break;
                case 7:
                    message.setMixedContentMode(settings, PluginUtils.toLongOrNull(argument));
                    break;
                case 8:
                    message.setJavaScriptCanOpenWindowsAutomatically(settings, (Boolean) argument);
                    break;
                case 9:
                    message.setSupportMultipleWindows(settings, (Boolean) argument);
                    break;
                case 10:
                    message.setJavaScriptEnabled(settings, (Boolean) argument);
                    break;
                case 11:
                    message.setUserAgentString(settings, (String) argument);
                    break;
                case 12:
                    message.setMediaPlaybackRequiresUserGesture(settings, (Boolean) argument);
                    break;
                case 13:
                    message.setSupportZoom(settings, (Boolean) argument);
                    break;
                case 14:
                    message.setLoadWithOverviewMode(settings, (Boolean) argument);
                    break;
                case 15:
                    message.setUseWideViewPort(settings, (Boolean) argument);
                    break;
                // Index 16 and any index outside 0 to 15 land here, so an unmatched index still
                // sets display zoom controls.
                default:
                    message.setDisplayZoomControls(settings, (Boolean) argument);
                    break;
            }
            // Collections.singletonList accepts a null element, which is how a setter's empty
            // result is encoded.
            result = Collections.singletonList(value);
        } catch (Throwable error) {
            result = AuthHandlerHolder.wrapError(error);
        }
        reply.reply(result);
    }
}
