/*
 * get is synchronized, so the factory runs once across threads; a factory that returns null runs
 * again on every get.
 */
package lazycodec;

import java.util.function.Supplier;

/** A value made on the first get() and returned by every later one. */
public final class MessageCodec<T> {
    private final Supplier<T> factory;
    private T value;

    public MessageCodec(Supplier<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
