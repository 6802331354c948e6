/*
 * Holds the four values as given. produceMigrations is a raw UnaryFunction, so callers cast what
 * it returns, and migrations is a single DataMigration, not a list.
 */
package prefstore;

import functions.UnaryFunction;
import migration.DataMigration;
import scope.ScopeHolder;

/** The delegate of a preferences data store: its file name, migrations and scope. */
public class PreferencesDataStore {
    public final String name;
    public final DataMigration migrations;
    public final UnaryFunction produceMigrations;
    public final ScopeHolder scope;

    public PreferencesDataStore(String name, DataMigration migrations, UnaryFunction produceMigrations, ScopeHolder scope) {
        this.name = name;
        this.migrations = migrations;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
    }
}
