/*
 * Reports a failed token signal to the handler's errorReporter under a fixed tag and always
 * returns null; an input that is not an Exception fails the cast.
 */
package app.ads;

public final class TokenSignalErrorLogger implements ResultFunction
{
    public final ErrorHandler handler;

    public TokenSignalErrorLogger(final ErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply(final Object error) {
        this.handler.errorReporter.report("TrustlessTokenSignal", (Exception)error);
        return null;
    }
}
