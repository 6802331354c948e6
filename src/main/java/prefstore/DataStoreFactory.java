/*
 * Holds only the default produceMigrations, which ignores the context and returns an immutable
 * empty list on each call.
 */
package prefstore;

import android.content.Context;
import functions.UnaryFunction;
import migration.DataMigration;

import java.util.Collections;
import java.util.List;

public final class DataStoreFactory {
    /** The default produceMigrations: no migrations. */
    public static final UnaryFunction<Context, List<DataMigration>> defaultMigrations = context -> Collections.emptyList();

    private DataStoreFactory() {
    }
}
