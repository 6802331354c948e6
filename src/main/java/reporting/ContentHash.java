/*
 * With a UTF-8 default charset and a \n line separator, measure("abc") is 4 and measure("é") is 3.
 */
package reporting;

import java.nio.charset.Charset;

/** How large text is once written to a file. */
public final class ContentHash {
    private ContentHash() {
    }

    /** The bytes that PluginUtils.writeStringToFile writes for text: the line in the default charset, with its line break. */
    public static long measure(String text) {
        return (text + System.lineSeparator()).getBytes(Charset.defaultCharset()).length;
    }
}
