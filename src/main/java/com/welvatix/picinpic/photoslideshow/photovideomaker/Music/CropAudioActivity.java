/*
 * Reads the track length once and uses it as the range of both seek bars. On Done it runs FFmpeg
 * on a worker thread, then goes back to the UI thread to store the result in MyApplication and
 * Constant. An unknown length (0) drops the -ss/-t options, so the whole file is encoded.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Cuts the part of the chosen track ("pos" path, "name" title) between the start and end bars
 * (the whole track by default) into Constant.audioName + ".mp3" in the app's files folder, makes it
 * the app's music and returns "result" = true. Back returns "result" = false.
 */
public class CropAudioActivity extends AppCompatActivity {
    private String path;
    private String name;
    /**
     * Track length in ms from readDuration; 0 means unknown and makes cut() encode the whole file.
     */
    private int durationMs;
    private SeekBar sb_start, sb_end;
    private TextView tv_start, tv_end;
    private ProgressBar pb_cut;
    /**
     * Disabled while FFmpeg runs so a second tap cannot start another cut to the same output.
     */
    private View btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_audio);
        path = getIntent().getStringExtra("pos");
        name = getIntent().getStringExtra("name");
        // Read before the bars are set up, because their maximum comes from it.
        durationMs = readDuration(path);

        sb_start = findViewById(R.id.sb_start);
        sb_end = findViewById(R.id.sb_end);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        pb_cut = findViewById(R.id.pb_cut);
        btnDone = findViewById(R.id.btnDone);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_duration)).setText(AudioActivity.getTimeForTrackFormat(durationMs, true));

        SeekBar.OnSeekBarChangeListener labels = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change on either bar refreshes both labels; start may pass end, and cut()
                // refuses that.
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Both bars run from 0 to durationMs, so progress values are millisecond positions that go
        // straight into seconds().
        sb_start.setMax(durationMs);
        sb_end.setMax(durationMs);
        sb_start.setProgress(0);
        sb_end.setProgress(durationMs);
        sb_start.setOnSeekBarChangeListener(labels);
        sb_end.setOnSeekBarChangeListener(labels);
        showTimes();

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, which returns result false.
                onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cut();
            }
        });
    }

    private void showTimes() {
        tv_start.setText(getString(R.string.music_start) + " " + AudioActivity.getTimeForTrackFormat(sb_start.getProgress(), true));
        tv_end.setText(getString(R.string.music_end) + " " + AudioActivity.getTimeForTrackFormat(sb_end.getProgress(), true));
    }

    /** Length in ms, or 0 when it cannot be read (the whole file is then kept). */
    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration comes back as a String of ms; null or a non-number throws and ends in
            // the catch, giving 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // A failure in release is swallowed so it cannot replace the value already
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void cut() {
        final int start = sb_start.getProgress();
        final int end = sb_end.getProgress();
        // With a known length the range must not be empty, so start 5000 and end 5000 is refused;
        // with length 0 both bars sit at 0 and this check is skipped.
        if (durationMs > 0 && end <= start) {
            Toast.makeText(this, "End must be after start", Toast.LENGTH_SHORT).show();
            return;
        }
        btnDone.setEnabled(false);
        pb_cut.setVisibility(View.VISIBLE);
        // Same name in internal storage every time; -y lets FFmpeg overwrite the previous cut.
        final File out = new File(getFilesDir(), Constant.audioName + ".mp3");
        final ArrayList<String> cmd = new ArrayList<>();
        cmd.add("-y");
        // -ss and -t come before -i so FFmpeg seeks in the input; e.g. start 12500 and end 42000
        // give -ss 12.500 -t 29.500.
        if (durationMs > 0) {
            cmd.add("-ss");
            cmd.add(seconds(start));
            cmd.add("-t");
            cmd.add(seconds(end - start));
        }
        cmd.add("-i");
        cmd.add(path);
        // -vn drops any video or cover-art stream so only audio is encoded with libmp3lame.
        cmd.add("-vn");
        cmd.add("-c:a");
        cmd.add("libmp3lame");
        cmd.add(out.getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // FFmpeg.execute blocks until it finishes and returns 0 on success, which is why
                // it runs off the UI thread.
                final int rc = FFmpeg.execute(cmd.toArray(new String[0]));
                // Views and app state are changed only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_cut.setVisibility(View.GONE);
                        btnDone.setEnabled(true);
                        // A non-zero code or a missing output leaves the previous music as it was
                        // and enables Done again for another try.
                        if (rc != 0 || !out.exists()) {
                            Toast.makeText(CropAudioActivity.this, "Could not cut this audio", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MusicData musicData = new MusicData();
                        musicData.track_data = out.getAbsolutePath();
                        // Stays 0 when the length was unknown, matching the uncut file.
                        musicData.track_duration = durationMs > 0 ? end - start : 0;
                        musicData.track_Title = name;
                        MyApplication.getInstance().setMusicData(musicData);
                        // Set together with the MusicData so both point at the same cut file.
                        Constant.audioPath = out.getAbsolutePath();
                        finishWith(true);
                    }
                });
            }
        }).start();
    }

    private static String seconds(int ms) {
        // Locale.US forces a dot as the decimal separator, as FFmpeg time values need; e.g. 1234
        // ms gives 1.234.
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private void finishWith(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // RESULT_OK in both cases, so the caller must read the result extra to tell a cut from a
        // back press.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes through finishWith so that going back still sets a result, false.
        finishWith(false);
    }
}
