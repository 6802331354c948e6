/*
 * versionCode is held as a String, and all three fields are null until set.
 */
package versioning;

import reporting.ApplicationInfo2;

/** A version of the application: its name and build code. */
public class ApplicationVersion {
    public ApplicationInfo2 application;
    public String versionName;
    public String versionCode;
}
