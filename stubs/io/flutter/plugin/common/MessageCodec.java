// Stand-in for the Flutter engine's Java API (io.flutter): a channel's message codec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Turns messages into bytes and back. */
public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
