/*
 * A mutable holder with public fields and no constructor: strings start null, sizes start at 0 and
 * firebaseTestLab starts false until they are set.
 */
package reporting;

/** The device that a report comes from. */
public class DeviceInfo {
    public String udid;
    public String name;
    public String deviceType;
    public String osName;
    public String osVersion;
    public String version;
    public String build;
    public String language;
    public String sdkType;
    public String timezone;
    public String sdkVersion;
    public long totalStorageSize;
    public long totalStorageAvailable;
    public boolean firebaseTestLab;
}
