/*
 * Receives a playback operation's outcome as either a failure or a result.
 */
package app.ads;

public interface PlaybackCallback {
    void onFailure(PlaybackFailure err);
    void onResult(PlaybackResult info);
}
