/*
 * An IOException that also carries an integer code, set by every constructor and exposed as a
 * public final field next to the usual message and cause.
 */
package app.ads;

import java.io.IOException;

public class CodedIOException extends IOException {

    public final int code;

    public CodedIOException(int code) {
        this.code = code;
    }

    public CodedIOException(String s, int code) {
        super(s);
        this.code = code;
    }

    public CodedIOException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public CodedIOException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
