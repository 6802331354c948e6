/*
 * A mutable holder with no constructor: its fields stay false or null until a caller sets them.
 */
package common;

import reporting.ErrorInfo;
import sdkinfo.SdkVersion;

/** The SDK settings that the server sends. */
public class SdkSettings {
    public boolean loggerEnabled;
    public boolean crashesEnabled;
    public SdkVersion latestSdkVersion;
    public ErrorInfo error;
}
