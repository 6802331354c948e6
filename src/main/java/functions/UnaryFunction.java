/*
 * CorruptionHandler and the default migrations in DataStoreFactory are built on this interface.
 */
package functions;

/** A one-argument function. */
public interface UnaryFunction<P, R> {
    R invoke(P argument);
}
