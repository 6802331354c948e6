/*
 * 'Z' is a quoted literal, not a zone pattern, so the output is UTC only because the zone is set
 * to UTC; Locale.US keeps the digits ASCII.
 */
package reporting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The format that every payload time is written in: ISO 8601 in UTC, to the millisecond. */
public final class DateFormats {
    private DateFormats() {
    }

    /** A new instance each call, as a DateFormat is not safe to share between threads. */
    public static DateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
