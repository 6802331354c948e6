/*
 * Runs under Robolectric so a real WebView and its settings exist on the JVM: attaches
 * ChannelPlugin, sends one call carrying the settings and true over a channel whose codec names
 * objects through the plug-in's instance manager, prints the outcome, detaches, then builds a
 * key-value payload through PluginUtils.
 */
package example;

import android.webkit.WebSettings;
import android.webkit.WebView;
import app.channel.ChannelPlugin;
import common.ZipLibraryResult;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pigeon.AuthHandlerHolder;
import support.PluginUtils;

import java.util.Arrays;

/** Plays the Flutter engine's part: attaches the plug-in, makes one call from the Dart side, detaches. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() {
        FlutterEngine engine = new FlutterEngine();
        ChannelPlugin plugin = new ChannelPlugin();
        engine.attach(plugin);

        WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();
        // Built after attach because getInstanceManager is null before it; the codec then writes
        // the settings object as an identifier in the manager that the plug-in shares.
        BasicMessageChannel<Object> dart = new BasicMessageChannel<>(engine,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptEnabled",
                new AuthHandlerHolder(plugin.getInstanceManager()).getCodec(), null);
        dart.send(Arrays.asList(settings, true), reply -> System.out.println("reply: " + reply));
        System.out.println("javaScriptEnabled: " + settings.getJavaScriptEnabled());
        engine.detach(plugin);

        ZipLibraryResult pair = new ZipLibraryResult();
        pair.key = "theme";
        pair.value = "dark";
        System.out.println("payload: " + PluginUtils.buildKeyValueJson("app-key", "device-1", pair));
    }
}
