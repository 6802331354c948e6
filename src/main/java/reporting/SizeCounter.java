/*
 * Each method locks the counter. There is no floor, so subtracting more than was added leaves a
 * negative total.
 */
package reporting;

/** The running byte total of the files handed to it. */
public class SizeCounter {
    private long bytes;

    public synchronized void addBytes(long count) {
        bytes += count;
    }

    public synchronized void subtractBytes(long count) {
        bytes -= count;
    }

    public synchronized long getBytes() {
        return bytes;
    }
}
