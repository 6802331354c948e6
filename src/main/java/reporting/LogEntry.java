/*
 * Holds both a Date time and a string at; nothing here keeps the two in step.
 */
package reporting;

import java.util.Date;

/** One line of the app's log, as a log payload carries it. */
public class LogEntry {
    public int line;
    public int level;
    public String at;
    public Date time;
    public String tag;
    public String method;
    public String file;
    public String text;
    public String threadName;
    public long thread;
}
