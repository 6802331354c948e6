/*
 * Parses font family XML resources with PluginUtils.parseFontFamily and checks the two result
 * types. A provider family becomes a FontFamilyBuilder whose request holds authority, package,
 * query and certificate lists, alongside fetch strategy, timeout and system family. A list of
 * fonts becomes a FontFamilyResult of FontEntry records. A family with no fonts yields null, and a
 * document with the wrong root throws XmlPullParserException. loadBase64ArrayResource is checked
 * separately on id 0, an empty array and a one-item array.
 */
package support;

import static org.junit.Assert.*;

import android.content.res.Resources;
import app.channel.R;
import fonts.FontEntry;
import fonts.FontFamilyBuilder;
import fonts.FontFamilyResult;
import fonts.FontResult;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class FontFamilyTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private FontResult parse(int id) throws Exception {
        return PluginUtils.parseFontFamily(res.getXml(id), res);
    }

    /**
     * Compares element by element with assertArrayEquals, because byte arrays in a List are
     * otherwise compared by identity.
     */
    private static void assertBytes(List<?> list, byte[]... bytes) {
        assertEquals(bytes.length, list.size());
        for (int i = 0; i < bytes.length; i++) {
            assertArrayEquals(bytes[i], (byte[]) list.get(i));
        }
    }

    private static void assertEntry(FontEntry e, int weight, boolean italic, int ttc, String var, int id) {
        assertEquals(weight, e.weight);
        assertEquals(italic, e.italic);
        assertEquals(ttc, e.ttcIndex);
        assertEquals(var, e.variationSettings);
        assertEquals(id, e.resourceId);
    }

    @Test
    public void providerFamily() throws Exception {
        FontFamilyBuilder f = (FontFamilyBuilder) parse(R.xml.ff_provider);
        assertEquals("a.b", f.request.providerAuthority);
        assertEquals("p.q", f.request.providerPackage);
        assertEquals("name=X", f.request.query);
        // ff_certs names ff_a, ff_b and @null, which is skipped
        List<List<byte[]>> certs = f.request.certificates;
        // One list per non-null certificate array, in document order.
        assertEquals(2, certs.size());
        assertBytes(certs.get(0), new byte[] {1, 2}, new byte[] {3});
        assertBytes(certs.get(1), new byte[] {4});
        // ff_provider yields strategy 0 and timeout -1.
        assertEquals(0, f.fetchStrategy);
        assertEquals(-1, f.fetchTimeout);
        assertEquals("serif", f.systemFontFamily);

        // ff_defaults yields strategy 1, timeout 500, no system family and an empty certificate
        // list, not null.
        f = (FontFamilyBuilder) parse(R.xml.ff_defaults);
        assertEquals(1, f.fetchStrategy);
        assertEquals(500, f.fetchTimeout);
        assertNull(f.systemFontFamily);
        assertTrue(f.request.certificates.isEmpty());
    }

    @Test
    public void familyOfFonts() throws Exception {
        FontEntry[] e = ((FontFamilyResult) parse(R.xml.ff_fonts)).entries;
        assertEquals(2, e.length);
        // Entries keep document order, and each resourceId is another XML resource id.
        assertEntry(e[0], 300, true, 1, "'wdth' 80", R.xml.ff_none);
        assertEntry(e[1], 900, false, 2, "'wght' 9", R.xml.ff_defaults);
    }

    @Test
    public void noFontsAndWrongRoot() throws Exception {
        assertNull(parse(R.xml.ff_none));
        assertThrows(XmlPullParserException.class, () -> parse(R.xml.ff_bad));
    }

    @Test
    public void base64Arrays() {
        // Resource id 0 yields an empty list instead of throwing.
        assertTrue(PluginUtils.loadBase64ArrayResource(res, 0).isEmpty());
        assertTrue(PluginUtils.loadBase64ArrayResource(res, R.array.ff_empty).isEmpty());
        List<?> one = PluginUtils.loadBase64ArrayResource(res, R.array.ff_b);
        assertEquals(1, one.size());
        assertBytes((List<?>) one.get(0), new byte[] {4});
    }
}
