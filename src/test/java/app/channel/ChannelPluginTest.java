/*
 * Drives the plugin's channels end to end under Robolectric: each test sends a list through a
 * BasicMessageChannel on an engine the plugin is attached to, using the holder's codec, and then
 * checks both the reply and the effect on the real WebSettings, the recording HttpAuthHandler or
 * the instance manager. The holder and the plugin share one instance manager, so objects the codec
 * registers are the same ones the handlers look up. A holder built on a fresh manager shows what
 * happens when the handlers do not know an object, and detaching shows that every handler is
 * removed.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import pigeon.AuthHandlerHolder;
import webview.InstanceManagerApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {
    /**
     * The reply of any call that returns nothing.
     */
    private static final List<Object> DONE = Collections.singletonList(null);
    /**
     * Listed in the same order as the values in state, so index i names the setting at position i
     * of that list, which the settings loop relies on.
     */
    private static final String[] SETTERS = {"DomStorageEnabled", "JavaScriptCanOpenWindowsAutomatically",
        "SupportMultipleWindows", "JavaScriptEnabled", "UserAgentString", "MediaPlaybackRequiresUserGesture",
        "SupportZoom", "LoadWithOverviewMode", "UseWideViewPort", "DisplayZoomControls", "BuiltInZoomControls",
        "AllowFileAccess", "AllowContentAccess", "GeolocationEnabled", "TextZoom", "MixedContentMode"};
    private final FlutterEngine engine = new FlutterEngine();
    private final ChannelPlugin plugin = new ChannelPlugin();
    /**
     * Robolectric gives this WebView a RoboWebSettings, which the cast in state needs in order to
     * read geolocation.
     */
    private final WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();
    private AuthHandlerHolder holder;

    /**
     * Records every call in order, so one list shows both which methods ran and in what sequence.
     */
    static class Auth extends HttpAuthHandler {
        final List<Object> calls = new ArrayList<>();

        @Override
        public boolean useHttpAuthUsernamePassword() {
            calls.add("use");
            return true;
        }

        @Override
        public void cancel() {
            calls.add("cancel");
        }

        @Override
        public void proceed(String username, String password) {
            calls.addAll(Arrays.asList(username, password));
        }
    }

    @Before
    public void attach() {
        engine.attach(plugin);
        // Built after attaching and on the plugin's own manager, so identifiers the codec assigns
        // resolve inside the plugin's handlers.
        holder = new AuthHandlerHolder(plugin.getInstanceManager());
    }

    private Object send(AuthHandlerHolder dart, String name, Object... message) {
        // The sentinel survives only if the callback never runs; the assertions rely on the reply
        // arriving before send returns, and on a null reply when no handler is registered.
        Object[] reply = {"no reply"};
        new BasicMessageChannel<>(engine, "dev.flutter.pigeon.webview_flutter_android." + name, dart.getCodec(), null)
            .send(Arrays.asList(message), r -> reply[0] = r);
        return reply[0];
    }

    private Object send(String name, Object... message) {
        return send(holder, name, message);
    }

    private static List<Object> state(WebSettings s) {
        return Arrays.asList(s.getDomStorageEnabled(), s.getJavaScriptCanOpenWindowsAutomatically(),
            s.supportMultipleWindows(), s.getJavaScriptEnabled(), s.getUserAgentString(),
            s.getMediaPlaybackRequiresUserGesture(), s.supportZoom(), s.getLoadWithOverviewMode(),
            s.getUseWideViewPort(), s.getDisplayZoomControls(), s.getBuiltInZoomControls(), s.getAllowFileAccess(),
            s.getAllowContentAccess(), ((RoboWebSettings) s).getGeolocationEnabled(), s.getTextZoom(),
            s.getMixedContentMode());
    }

    @Test
    public void eachWebSettingsChannelMovesOnlyItsSetting() {
        List<Object> expected = new ArrayList<>(state(settings));
        for (int i = 0; i < SETTERS.length; i++) {
            Object old = expected.get(i);
            // Booleans are flipped, Integers go up by one and the one String (the user agent)
            // becomes "agent"; for example, a false DOM storage flag is sent as true, and the next
            // check confirms that only position i changed.
            Object value = old instanceof Boolean ? !(Boolean) old : old instanceof Integer ? (Integer) old + 1 : "agent";
            expected.set(i, value);
            assertEquals(SETTERS[i], DONE, send("WebSettings.set" + SETTERS[i], settings, value));
            assertEquals(SETTERS[i], expected, state(settings));
        }
        // Reads back the user agent that the loop set earlier.
        assertEquals(Collections.singletonList("agent"), send("WebSettings.getUserAgentString", settings));
    }

    @Test
    public void httpAuthCallsReachTheHandler() {
        Auth auth = new Auth();
        // Auth's useHttpAuthUsernamePassword answers true, which comes back as the single reply
        // element.
        assertEquals(Collections.singletonList(true), send("HttpAuthHandler.useHttpAuthUsernamePassword", auth));
        assertEquals(DONE, send("HttpAuthHandler.cancel", auth));
        assertEquals(DONE, send("HttpAuthHandler.proceed", auth, "user", "secret"));
        // The username and password land after the two earlier entries, which shows the calls
        // arrived in the order they were sent.
        assertEquals(Arrays.asList("use", "cancel", "user", "secret"), auth.calls);
    }

    @Test
    public void instanceManagerRemovesAndClears() {
        InstanceManagerApi manager = plugin.getInstanceManager();
        Object kept = new Object();
        long id = manager.addInstance(settings);
        long keptId = manager.addInstance(kept);
        // Removing the entry for settings clears both lookups, by identifier and by object, while
        // the other entry stays until clear.
        assertEquals(DONE, send("PigeonInternalInstanceManager.removeStrongReference", id));
        assertNull(manager.getInstance(id));
        assertNull(manager.getIdentifier(settings));
        assertSame(kept, manager.getInstance(keptId));
        assertEquals(DONE, send("PigeonInternalInstanceManager.clear"));
        assertNull(manager.getInstance(keptId));
    }

    @Test
    public void unknownIdentifierRepliesWithError() {
        // A fresh manager assigns identifiers the plugin never saw, so each call below replies
        // with the three-element error list and reaches no object.
        AuthHandlerHolder stranger = new AuthHandlerHolder(new InstanceManagerApi());
        Auth auth = new Auth();
        assertEquals(3, ((List<?>) send(stranger, "WebSettings.setJavaScriptEnabled", settings, true)).size());
        assertEquals(3, ((List<?>) send(stranger, "HttpAuthHandler.cancel", auth)).size());
        // Relies on JavaScript starting disabled, so the failed setter is seen to have changed
        // nothing.
        assertFalse(settings.getJavaScriptEnabled());
        assertEquals(Collections.emptyList(), auth.calls);
    }

    @Test
    public void detachClearsEveryChannel() {
        // Six fixed names plus the sixteen setters give twenty-two channels.
        List<String> names = new ArrayList<>(Arrays.asList("WebSettings.getUserAgentString",
            "HttpAuthHandler.useHttpAuthUsernamePassword", "HttpAuthHandler.cancel", "HttpAuthHandler.proceed",
            "PigeonInternalInstanceManager.removeStrongReference", "PigeonInternalInstanceManager.clear"));
        for (String setter : SETTERS) {
            names.add("WebSettings.set" + setter);
        }
        for (String name : names) {
            // An empty message makes each handler fail, but it still answers with an error list,
            // which is not null.
            assertNotNull(name, send(name));
        }
        engine.detach(plugin);
        for (String name : names) {
            // After detaching, the send finds no handler, so the reply is null.
            assertNull(name, send(name));
        }
    }
}
