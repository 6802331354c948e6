/*
 * A mutable holder whose fields are null or zero until set. It nests a DeviceInfo and an
 * ApplicationVersion by reference, and carries both sessionIdentifier and sessionId with nothing
 * tying them together.
 */
package reporting;

import versioning.ApplicationVersion;

import java.util.Date;

/** A session of the app, as report payloads carry it. */
public class SessionData {
    public Date time;
    public String sdkType;
    public String timezone;
    public String language;
    public String osVersion;
    public String os;
    public String orientation;
    public String sessionIdentifier;
    public ApplicationVersion applicationVersion;
    public DeviceInfo device;
    public double batteryLevel;
    public long ramFree;
    public long ramTotal;
    public long ramUsed;
    public String sessionId;
}
