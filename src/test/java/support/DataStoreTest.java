/*
 * Checks two preferences-storage helpers in PluginUtils. preferencesDataStore returns a
 * PreferencesDataStore whose last argument decides what is kept: with 6, migrations is null and
 * produceMigrations is the factory default, which returns an empty list; with 0, the migration and
 * the handler passed in are kept as given. In both cases the scope runs on the IO dispatcher and
 * carries a Job. runWithContext passes the update through a store and returns what the store ends
 * up holding.
 */
package support;

import static org.junit.Assert.*;

import corruption.CorruptionHandler;
import datastore.SuspendTransform;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import migration.DataMigration;
import org.junit.Test;
import prefstore.DataStoreFactory;
import prefstore.PreferencesDataStore;

public class DataStoreTest {
    @Test
    public void preferencesDataStore() {
        DataMigration migration = new DataMigration() { };
        CorruptionHandler<Object, Object> produce = c -> null;
        PreferencesDataStore d = PluginUtils.preferencesDataStore("prefs", migration, produce, 6);
        assertEquals("prefs", d.name);
        assertNull(d.migrations);
        assertSame(DataStoreFactory.defaultMigrations, d.produceMigrations);
        assertTrue(((List<?>) d.produceMigrations.invoke(null)).isEmpty());
        CoroutineContext context = d.scope.getCoroutineContext();
        assertSame(Dispatchers.getIO(), context.get(ContinuationInterceptor.Key));
        assertNotNull(context.get(Job.Key));
        d = PluginUtils.preferencesDataStore("prefs", migration, produce, 0);
        assertSame(migration, d.migrations);
        assertSame(produce, d.produceMigrations);
    }

    @Test
    public void runWithContext() {
        Map<String, Object> before = new HashMap<>();
        before.put("a", 1);
        Object[] held = {before};
        @SuppressWarnings("unchecked")
        SuspendTransform store = (t, c) -> held[0] = t.invoke((Map<String, Object>) held[0]);
        Object result = PluginUtils.runWithContext(store, p -> p.put("b", 2), null);
        Map<String, Object> after = new HashMap<>(before);
        after.put("b", 2);
        assertEquals(after, held[0]);
        assertSame(held[0], result);
        // The original map still holds only a, so the update was applied to a copy, not to the map
        // the store held.
        assertEquals(Collections.singletonMap("a", 1), before);
    }
}
