/*
 * Two maps are kept in step under one lock. Objects are looked up by identity, so two equal but
 * distinct objects get separate identifiers.
 */
package webview;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** The instance manager: the objects that both sides of the channels name by an identifier. */
public class InstanceManagerApi {
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier;

    /** Adds an object under a new identifier and returns the identifier. */
    public synchronized long addInstance(Object instance) {
        // Identifiers count up from 0 and a number is never reused, even after a removal or clear.
        // Adding an already-held object gives it a second identifier, and getIdentifier then
        // returns the newer one.
        long identifier = nextIdentifier++;
        instances.put(identifier, instance);
        identifiers.put(instance, identifier);
        return identifier;
    }

    /** The object held under an identifier, or null. */
    public synchronized Object getInstance(long identifier) {
        return instances.get(identifier);
    }

    /** The identifier of an object, or null when it isn't held. */
    public synchronized Long getIdentifier(Object instance) {
        return identifiers.get(instance);
    }

    /** Drops the object held under an identifier. */
    public synchronized void removeStrongReference(long identifier) {
        Object instance = instances.remove(identifier);
        // An identifier that isn't held leaves both maps unchanged.
        if (instance != null) {
            identifiers.remove(instance);
        }
    }

    public synchronized void clear() {
        instances.clear();
        identifiers.clear();
    }
}
