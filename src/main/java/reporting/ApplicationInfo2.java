/*
 * The key is set once in the constructor and never changes.
 */
package reporting;

/** The application that reports are sent for, known by its key. */
public class ApplicationInfo2 {
    private final String key;

    public ApplicationInfo2(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
