/*
 * Listener for playback lifecycle events, from stream start through decoder setup, format and
 * track changes, chunk loading, buffering and seeking, to playback end. I/O failures arrive as an
 * IOException through onError.
 */
package app.ads;

import java.io.IOException;
import selection.SelectionResult;

public interface PlaybackEventListener {
    void onStreamStart(StreamInfo streamInfo);

    void onDecoderInitialized(DecoderInfo decoder);

    void onFormatChanged(FormatInfo format);

    void onError(IOException error);

    void onBufferingChanged(int i);

    void onTrackSelected(TrackInfo track, SelectionResult selection);

    void onChunkLoaded(EventContext chunk, int trackIndex, long loadDurationMs);

    void onChunkDiscarded(EventContext chunk, DiscardReason discardReason);

    void onPositionUpdate(int position);

    void onMetadata(MetadataInfo metadata);

    void onDecoderReady(DecoderInfo decoder);

    void onSeekComplete(int seekId);

    void onPlaybackEnded();
}
