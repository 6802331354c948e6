/*
 * Exercises assorted PluginUtils helpers under Robolectric: writing and reading files with a
 * SizeCounter that tracks bytes written and removed, recursive deletion, log tags and levels
 * checked through ShadowLog, protobuf-style escaping of byte strings, conversion between longs and
 * bytes in both orders, UUID derivation, and reflective lookup and swapping of a field on a View
 * subclass. The tests share no state apart from ShadowLog's captured entries, which each test
 * reads by its own tag.
 */
package support;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;
import android.view.View;
import androidx.datastore.preferences.protobuf.ByteString;
import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import reporting.SizeCounter;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Has exactly one String field, so a lookup by type has a single match.
     */
    static class V extends View {
        private String s = "old";

        V(Context c) {
            super(c);
        }
    }

    /**
     * Writes 4, 2 and 3 bytes at three depths, 9 bytes of content, counted through c.
     */
    private File tree(SizeCounter c) throws Exception {
        File root = tmp.newFolder("r");
        File b = new File(root, "a/b");
        assertTrue(b.mkdirs());
        PluginUtils.writeStringToFile(new File(root, "top"), "1234", c);
        PluginUtils.writeStringToFile(new File(root, "a/mid"), "56", c);
        PluginUtils.writeStringToFile(new File(b, "low"), "789", c);
        return root;
    }

    private static long sizes(File root) throws Exception {
        // Files.walk includes the root and every directory, so the directory lengths are part of
        // the sum as well.
        return Files.walk(root.toPath()).mapToLong(p -> p.toFile().length()).sum();
    }

    @Test
    public void writeAndRead() throws Exception {
        SizeCounter c = new SizeCounter();
        File f = tmp.newFile();
        PluginUtils.writeStringToFile(f, "ab\ncd", c);
        // The line break is dropped: "ab\ncd" reads back as "abcd".
        assertEquals("abcd", PluginUtils.readFileAsString(f));
        // Equal after both writes, so overwriting the 5-byte file with "x" takes the counter down
        // to 1: the replaced bytes are subtracted.
        assertEquals(f.length(), c.getBytes());
        PluginUtils.writeStringToFile(f, "x", c);
        assertEquals("x", PluginUtils.readFileAsString(f));
        assertEquals(f.length(), c.getBytes());
    }

    @Test
    public void deleting() throws Exception {
        SizeCounter c = new SizeCounter();
        File root = tree(c);
        // Deletion must subtract exactly the length of every path it removes.
        long expected = c.getBytes() - sizes(root);
        assertTrue(PluginUtils.deleteDirectoryWithCallback(root, c));
        assertFalse(root.exists());
        assertEquals(expected, c.getBytes());
        root = tree(c);
        assertTrue(PluginUtils.deleteRecursively(root));
        assertFalse(root.exists());
    }

    @Test
    public void runtimeLogging() {
        // The tag gains the "TRuntime." prefix.
        assertEquals("TRuntime.SchedulerService", PluginUtils.truncateLogTag("SchedulerService"));
        PluginUtils.logDebugFormatted("A", "n=%d", 5);
        // Nothing is logged until the tag is made loggable at DEBUG, so logDebugFormatted checks
        // loggability first.
        assertTrue(ShadowLog.getLogsForTag("TRuntime.A").isEmpty());
        ShadowLog.setLoggable("TRuntime.A", Log.DEBUG);
        PluginUtils.logDebugFormatted("A", "n=%d", 5);
        LogItem d = ShadowLog.getLogsForTag("TRuntime.A").get(0);
        assertEquals(Log.DEBUG, d.type);
        assertEquals("n=5", d.msg);
        Exception ex = new Exception("e");
        PluginUtils.logErrorWithTag("B", "boom", ex);
        LogItem e = ShadowLog.getLogsForTag("TRuntime.B").get(0);
        assertEquals(Log.ERROR, e.type);
        assertEquals("boom", e.msg);
        assertSame(ex, e.throwable);
    }

    @Test
    public void bfLogging() {
        Exception ex = new IllegalStateException("bad");
        PluginUtils.logDebugMessage("t", "d");
        PluginUtils.logErrorTagged("t", "et", ex);
        PluginUtils.logErrorMessage("t", "e");
        PluginUtils.logInfoMessage("t", "i");
        PluginUtils.logWarningMessage("t", "w");
        PluginUtils.logThrowable(ex);
        // All five calls log under "BF/" plus the tag, in call order.
        List<LogItem> t = ShadowLog.getLogsForTag("BF/t");
        int[] types = {Log.DEBUG, Log.ERROR, Log.ERROR, Log.INFO, Log.WARN};
        String[] msgs = {"d", "et", "e", "i", "w"};
        assertEquals(5, t.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], t.get(i).type);
            assertEquals(msgs[i], t.get(i).msg);
        }
        assertSame(ex, t.get(1).throwable);
        // logThrowable logs under "BF/Exception", and the message is the stack trace text,
        // starting with the exception line.
        LogItem x = ShadowLog.getLogsForTag("BF/Exception").get(0);
        assertEquals(Log.ERROR, x.type);
        assertTrue(x.msg.startsWith("java.lang.IllegalStateException: bad"));
        assertTrue(x.msg.contains("at support.HelpersTest.bfLogging"));
    }

    @Test
    public void escapeProtoString() {
        // Covers quote, apostrophe, backslash, control bytes 7 to 13, printable ASCII, 127, 0 and
        // a byte above 127.
        byte[] b = {'"', '\'', '\\', 7, 8, 9, 10, 11, 12, 13, 'a', ' ', '~', 127, 0, (byte) 200};
        // Bytes 7 to 13 become letter escapes, and other bytes outside printable ASCII become
        // three octal digits: 127 is \177, 0 is \000, and 200 = 3·64 + 1·8 + 0 is \310.
        assertEquals("\\\"\\'\\\\\\a\\b\\t\\n\\v\\f\\ra ~\\177\\000\\310", PluginUtils.escapeProtoString(ByteString.copyFrom(b)));
        assertEquals("", PluginUtils.escapeProtoString(ByteString.copyFrom(new byte[0])));
    }

    @Test
    public void bytes() {
        // True for 0x00 to 0x7f and from 0xc0, false for 0x80 to 0xbf; the four asserts sit on
        // those boundaries.
        assertTrue(PluginUtils.isAsciiOrLeadByte((byte) 0x7f));
        assertTrue(PluginUtils.isAsciiOrLeadByte((byte) 0xc0));
        assertFalse(PluginUtils.isAsciiOrLeadByte((byte) 0x80));
        assertFalse(PluginUtils.isAsciiOrLeadByte((byte) 0xbf));
        // An Integer is widened, a Long is kept, and a Double gives null.
        assertEquals(Long.valueOf(-3), PluginUtils.toLongOrNull(-3));
        assertEquals(Long.valueOf(1L << 40), PluginUtils.toLongOrNull(1L << 40));
        assertNull(PluginUtils.toLongOrNull(2.0));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8},
                PluginUtils.longToBytes(0x0102030405060708L, ByteOrder.BIG_ENDIAN));
        assertArrayEquals(new byte[] {8, 7, 6, 5, 4, 3, 2, 1},
                PluginUtils.longToBytes(0x0102030405060708L, ByteOrder.LITTLE_ENDIAN));
        byte[] a = {9, 1, 2, 3, 4, 5, 6, 7, 8};
        // Offset 1 skips the leading 9.
        assertEquals(0x0102030405060708L, PluginUtils.readLongFromBytes(a, 1, ByteOrder.BIG_ENDIAN));
        assertEquals(0x0807060504030201L, PluginUtils.readLongFromBytes(a, 1, ByteOrder.LITTLE_ENDIAN));
        // The high bit and the bytes 0x80, 0xff and 0x7f check that sign extension does not spoil
        // the round trip.
        long v = 0x80ff7f0012345678L;
        for (ByteOrder o : new ByteOrder[] {ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN}) {
            assertEquals(v, PluginUtils.readLongFromBytes(PluginUtils.longToBytes(v, o), 0, o));
        }
    }

    @Test
    public void uuid() {
        UUID in = UUID.randomUUID();
        for (UUID arg : new UUID[] {in, null}) {
            UUID u = PluginUtils.deriveUuidFromSha256(arg);
            assertEquals(8, u.version());
            assertEquals(2, u.variant());
            // Two calls with the same argument, null included, give different UUIDs, so the result
            // is not determined by the input alone.
            assertNotEquals(u, PluginUtils.deriveUuidFromSha256(arg));
        }
    }

    @Test
    public void reflection() {
        V v = new V(RuntimeEnvironment.getApplication());
        assertEquals("s", PluginUtils.findFieldByType(String.class, v).getName());
        // Returns the previous value and stores the new one.
        assertEquals("old", PluginUtils.swapViewField(v, String.class, "new"));
        assertEquals("new", v.s);
        // A type with no matching field gives null instead of throwing.
        assertNull(PluginUtils.getFieldValueByType(UUID.class, v));
        assertNull(PluginUtils.swapViewField(v, UUID.class, UUID.randomUUID()));
        // A value of the wrong type fails inside, is logged and gives null.
        assertNull(PluginUtils.swapViewField(v, String.class, 5));
        assertEquals("new", v.s);
        assertFalse(ShadowLog.getLogsForTag("BF/Reflection").isEmpty());
    }
}
