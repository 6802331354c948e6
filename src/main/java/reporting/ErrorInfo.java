/*
 * code starts at 0 and message at null until they are set.
 */
package reporting;

/** An error that the SDK settings carry. */
public class ErrorInfo {
    public String message;
    public int code;
}
