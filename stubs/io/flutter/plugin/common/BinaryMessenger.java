// Stand-in for the Flutter engine's Java API (io.flutter): the messenger that carries channel messages.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends encoded messages on named channels, and holds the handler of each channel name. */
public interface BinaryMessenger {
    /** Sends a message on a channel; callback gets the reply, null when nothing answers. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the handler of a channel name; null clears it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Receives the messages sent on one channel. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** Takes the encoded reply to one message. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
