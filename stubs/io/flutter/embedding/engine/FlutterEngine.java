// Stand-in for the Flutter engine (the host that loads the plug-in): its messenger and plug-in list.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Delivers each message sent on a channel name to the handler set for that name on it, at once
 * and on the caller's thread; a name with no handler is answered with null. The Dart side is
 * played by handlers set on it, and so is the plug-in's side.
 */
public final class FlutterEngine implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(this);

    /**
     * Flutter's own FlutterEngine does not implement BinaryMessenger; there the messenger is the
     * DartExecutor from getDartExecutor(), and plug-ins are added through getPlugins().
     */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, callback != null ? callback : reply -> { });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Starts a plug-in on this engine. */
    public void attach(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }

    /** Stops a plug-in that runs on this engine. */
    public void detach(FlutterPlugin plugin) {
        plugin.onDetachedFromEngine(binding);
    }
}
