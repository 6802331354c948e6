/*
 * Holds the four values as given. The fields are final, but the certificate lists are stored by
 * reference, so a caller that later changes them changes this request.
 */
package common;

import java.util.List;

/** A request for a font family from a font provider; certificates are lists of certificate bytes. */
public class FontRequest {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List<List<byte[]>> certificates;

    public FontRequest(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
