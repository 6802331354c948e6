/*
 * The fields are mutable and null until set; uid is a UUID object, not a string.
 */
package reporting;

import java.util.UUID;

/** An event that the app reports. */
public class EventData {
    public ApplicationInfo2 application;
    public String sessionId;
    public UUID uid;
    public String title;
    public String text;
    public String type;
    public String raw;
}
