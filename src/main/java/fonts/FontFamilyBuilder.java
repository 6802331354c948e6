/*
 * The provider branch of FontResult, which keeps the request and fetch settings as given;
 * FontFamilyResult is the branch for font files. Nothing here does any fetching.
 */
package fonts;

import common.FontRequest;

/** A font family that a font provider serves. */
public class FontFamilyBuilder implements FontResult {
    public final FontRequest request;
    public final int fetchStrategy;
    public final int fetchTimeout;
    public final String systemFontFamily;

    public FontFamilyBuilder(FontRequest request, int fetchStrategy, int fetchTimeout, String systemFontFamily) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.fetchTimeout = fetchTimeout;
        this.systemFontFamily = systemFontFamily;
    }
}
