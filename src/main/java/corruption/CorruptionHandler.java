package corruption;

import functions.UnaryFunction;

/** A caller's function that preferencesDataStore hands on to the store as its produceMigrations. */
public interface CorruptionHandler<P, R> extends UnaryFunction<P, R> {
}
