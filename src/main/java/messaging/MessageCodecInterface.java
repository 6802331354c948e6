package messaging;

import io.flutter.plugin.common.MessageCodec;

/** The codec that the plug-in's channels use: Flutter's MessageCodec. */
public interface MessageCodecInterface<T> extends MessageCodec<T> {
}
