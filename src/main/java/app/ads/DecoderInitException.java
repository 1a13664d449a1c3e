/*
 * Exception for a decoder that failed to start. The message holds either the decoder name or a
 * numeric control code, plus the track format. The underlying exception or query error is chained
 * as the cause.
 */
package app.ads;

import android.media.MediaCodec;

public final class DecoderInitException extends Exception {
    /**
     * format must be non-null in both constructors, since its mimeType is read.
     */
    public DecoderInitException(TrackFormat format, Exception exception, String decoderName) {
        super("Decoder init failed: " + decoderName + ", " + format, exception);
        String mimeType = format.mimeType;
        // MediaCodec.CodecException exists only from API level 21, so the SDK check must come
        // before the instanceof test and the cast.
        if (PlatformInfo.sdkVersion >= 21 && exception instanceof MediaCodec.CodecException) {
            ((MediaCodec.CodecException) exception).getDiagnosticInfo();
        }
    }

    public DecoderInitException(TrackFormat format, DecoderQueryError cause, int controlCode) {
        super("Decoder init failed: [" + controlCode + "], " + format, cause);
        String mimeType = format.mimeType;
        Math.abs(controlCode);
    }
}
