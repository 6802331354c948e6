/*
 * Holds one static codec that wraps StandardCodec(0); the private constructor means the class is
 * never instantiated.
 */
package webview;

import codec.StandardCodec;
import lazycodec.MessageCodec;

/** The codec of the instance manager's channels, made on first use. */
public final class PigeonCodec {
    public static final MessageCodec<StandardCodec> codec = new MessageCodec<>(() -> new StandardCodec(0));

    private PigeonCodec() {
    }
}
