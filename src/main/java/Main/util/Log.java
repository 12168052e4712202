package Main.util;

/**
 * Encapsulates the <code>log</code> mechanism.
 */
public interface Log {
    /**
     * Only logn takes a no-argument form; log and logn take text.
     */
    void log(String text);

    void logn(String text);

    void logn();
}
