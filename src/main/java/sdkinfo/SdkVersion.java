/*
 * An immutable pair of version numbers, one per platform, set once in the constructor.
 */
package sdkinfo;

/** The latest SDK version on each platform. */
public class SdkVersion {
    public final int android;
    public final int ios;

    public SdkVersion(int android, int ios) {
        this.android = android;
        this.ios = ios;
    }
}
