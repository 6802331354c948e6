package codec;

import io.flutter.plugin.common.StandardMessageCodec;
import messaging.MessageCodecInterface;

/** The plug-in's plain codec, for APIs that have no instance manager to name objects by. */
public class StandardCodec extends StandardMessageCodec implements MessageCodecInterface<Object> {
    /** The callers' int selects nothing: every StandardCodec encodes the same way. */
    public StandardCodec(int variant) {
    }
}
