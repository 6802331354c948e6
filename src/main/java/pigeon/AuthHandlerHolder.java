/*
 * There is one holder per instance manager. Its codec is made lazily under the lock and reused by
 * every caller, and wrapError builds the reply for a failed call.
 */
package pigeon;

import android.util.Log;
import codec.StandardCodec;
import messaging.MessageCodecInterface;
import webview.InstanceManagerApi;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** What the plug-in's APIs share: the instance manager, and the codec that names objects by it. */
public class AuthHandlerHolder {
    /** The type byte of an object sent as its identifier. */
    private static final byte INSTANCE = (byte) 128;

    public final InstanceManagerApi instanceManager;
    private MessageCodecInterface<Object> codec;

    public AuthHandlerHolder(InstanceManagerApi instanceManager) {
        this.instanceManager = instanceManager;
    }

    /**
     * Writes an object that is no plain value as its identifier, adding it to the instance manager
     * when it isn't held, and reads an identifier back as the object held under it.
     */
    public synchronized MessageCodecInterface<Object> getCodec() {
        if (codec == null) {
            codec = new StandardCodec(0) {
                @Override
                protected void writeValue(ByteArrayOutputStream stream, Object value) {
                    // Plain values use the standard encoding. For a List or Map, the standard
                    // codec writes each element through this method again, so objects inside them
                    // are named too, as with [settings, true].
                    if (value == null || value instanceof Boolean || value instanceof Number
                            || value instanceof String || value instanceof List || value instanceof Map) {
                        super.writeValue(stream, value);
                        return;
                    }
                    Long identifier = instanceManager.getIdentifier(value);
                    stream.write(INSTANCE);
                    // An object not yet held is added first. On a fresh manager it gets identifier
                    // 0, so the bytes written are the INSTANCE type followed by the long 0.
                    writeLong(stream, identifier != null ? identifier : instanceManager.addInstance(value));
                }

                @Override
                protected Object readValueOfType(byte type, ByteBuffer buffer) {
                    if (type == INSTANCE) {
                        // An identifier that the manager doesn't hold reads back as null.
                        return instanceManager.getInstance(buffer.getLong());
                    }
                    return super.readValueOfType(type, buffer);
                }
            };
        }
        return codec;
    }

    /** The reply to a call that threw: [code, message, details]. */
    public static List<Object> wrapError(Throwable error) {
        // For example, an IllegalStateException gives its simple class name as code, its toString
        // as message, and its stack trace as details.
        return Arrays.asList(error.getClass().getSimpleName(), error.toString(), Log.getStackTraceString(error));
    }
}
