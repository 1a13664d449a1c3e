/*
 * Plays one audio track at a time through a shared MediaPlayer and mirrors its state on whatever
 * views were attached. setSource replaces any previous player. play starts a main-thread loop that
 * refreshes the seek bar and time labels every 500 ms until playback stops. Pause, completion and
 * release stop that loop and switch the play and pause views back.
 */
package wa;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * The music screen's one player: wraps a MediaPlayer and keeps its play/pause views, seek bar and
 * elapsed/total time labels in step with it.
 */
public class AudioPlayer {
    /**
     * One instance per process: the views and the player attached to it stay until they are
     * replaced or released.
     */
    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private View playView;
    private View pauseView;
    private SeekBar progressView;
    private TextView startTime;
    private TextView endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only while the player is playing, so the loop ends by itself after a pause or
     * the end of the track.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Loads the track; a path without a scheme is read as a file. */
    public AudioPlayer setSource(Context context, Uri uri) throws IOException {
        // Frees the previous player and stops its update loop first, so two tracks never play at
        // once.
        release();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(context, uri);
        player.prepare();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(updater);
                // On completion the player rewinds to 0, so the labels show 00:00 and a later play
                // starts from the beginning.
                mp.seekTo(0);
                updateProgress();
                showPlaying(false);
            }
        });
        // Assigned only after prepare succeeds. If setDataSource or prepare throws, mediaPlayer
        // stays null from the release above, and play and pause do nothing.
        mediaPlayer = player;
        return this;
    }

    /**
     * The icon's visibility is not set here; it changes on the next play, pause, completion or
     * release.
     */
    public AudioPlayer setPlayView(View view) {
        playView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        return this;
    }

    public AudioPlayer setPauseView(View view) {
        pauseView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        return this;
    }

    public AudioPlayer setProgressView(SeekBar seekBar) {
        progressView = seekBar;
        // Progress is in milliseconds. Only user drags seek; the setProgress calls in
        // updateProgress arrive with fromUser false, so they do not seek again.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Refreshes at once, so a bar attached during playback shows the current position.
        updateProgress();
        return this;
    }

    public AudioPlayer setStartTime(TextView view) {
        startTime = view;
        updateProgress();
        return this;
    }

    public AudioPlayer setEndTime(TextView view) {
        endTime = view;
        updateProgress();
        return this;
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlaying(true);
        // Clears any pending tick before posting, so repeated play calls keep a single update loop
        // instead of stacking several.
        handler.removeCallbacks(updater);
        handler.post(updater);
    }

    public void pause() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(updater);
        updateProgress();
        showPlaying(false);
    }

    /**
     * Can be called repeatedly; the views are switched only when a player was actually freed.
     */
    public void release() {
        handler.removeCallbacks(updater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            showPlaying(false);
        }
    }

    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private void updateProgress() {
        if (mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressView != null) {
            // The max is set before the progress, so the position is not clamped to the previous
            // track's shorter length.
            progressView.setMax(duration);
            progressView.setProgress(position);
        }
        if (startTime != null) {
            startTime.setText(format(position));
        }
        if (endTime != null) {
            endTime.setText(format(duration));
        }
    }

    /**
     * Example: 125000 ms gives 125 s, shown as "02:05". Minutes do not wrap at an hour, so 3725 s
     * shows "62:05", and negative values show "00:00".
     */
    private static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
