package migration;

/** A caller's migration of stored preferences, kept for the store. */
public interface DataMigration {
}
