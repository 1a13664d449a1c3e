package app.ads;

/**
 * Exception thrown when an unhandled format type has occurred.
 */
public final class UnhandledFormatException extends Exception {
    /**
     * Checked exception. A null format gives the message "Unhandled format: null".
     */
    public UnhandledFormatException(FormatInfo format) {
        super("Unhandled format: ".concat(String.valueOf(format)));
    }
}
