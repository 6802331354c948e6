// Stand-in for the Flutter engine's Java API (io.flutter): what a plug-in's start class implements.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

/** A plug-in that the engine starts on attach and stops on detach. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What the engine hands a plug-in: its messenger. */
    final class FlutterPluginBinding {
        /**
         * Flutter's binding also gives the application context, registries and assets; this stub
         * holds only the messenger.
         */
        private final BinaryMessenger binaryMessenger;

        public FlutterPluginBinding(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
