// Stand-in for the Flutter engine's Java API (io.flutter): the codec of plain values.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes null, Boolean, Integer, Long, Double, String, List and Map, each value as a type byte
 * and its content. A subclass adds value types of its own by overriding writeValue and
 * readValueOfType.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte DOUBLE = 6;
    private static final byte STRING = 7;
    private static final byte LIST = 12;
    private static final byte MAP = 13;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return ByteBuffer.wrap(stream.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            stream.write(INT);
            writeInt(stream, (Integer) value);
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeLong(stream, (Long) value);
        } else if (value instanceof Double) {
            stream.write(DOUBLE);
            // Flutter's codec pads a double to an 8-byte boundary before its bits, but this stub
            // writes them right after the type byte.
            writeLong(stream, Double.doubleToLongBits((Double) value));
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            stream.write(STRING);
            // Flutter writes a size in one, three or five bytes depending on its value; here every
            // size takes four bytes.
            writeInt(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeInt(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(MAP);
            writeInt(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Flutter's codec also accepts byte[], typed arrays, BigInteger, Short, Byte and
            // Float, but this stub rejects them here.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    /**
     * Writes four big-endian bytes, while Flutter's codec uses the platform's native byte order.
     */
    protected static void writeInt(ByteArrayOutputStream stream, int value) {
        stream.write(ByteBuffer.allocate(4).putInt(value).array(), 0, 4);
    }

    protected static void writeLong(ByteArrayOutputStream stream, long value) {
        stream.write(ByteBuffer.allocate(8).putLong(value).array(), 0, 8);
    }

    protected final Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                return buffer.getDouble();
            case STRING: {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = buffer.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
