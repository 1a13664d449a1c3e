/*
 * Runs a whole export inside the JVM and checks the finished video with ffprobe and ffmpeg. In the
 * first test, three solid-colour photos are selected and the editor picks a duration.
 * ImageCreatorService renders the frames, and ProgressActivity then hands a PlayActivity intent
 * with the mp4 path. The checks cover the mp4's streams, its length and the colour at its first
 * and last frames. The second test gives an empty music file, then checks that the export stops
 * and that back still finishes the screen. State moves through MyApplication's singleton and
 * static fields of ImageCreatorService, EditVideoActivity and ProgressActivity, so each test sets
 * that state before it builds an activity.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.MusicData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Service.ImageCreatorService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode gives real pixels from eraseColor and compress, so the PNGs handed to the
 * export hold the colours that the frame checks look for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a comma-decimal locale: the frame rate handed to ffmpeg must still read 7.33, not 7,33
@Config(qualifiers = "de-rDE")
public class ProgressActivityTest {

    /** Three photos at 2 s each, exported from the editor: a 6 s mp4 whose window goes from the first photo to the last. */
    @Test
    public void exportMakesVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted the way a user would grant them at the prompt,
        // before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // what the device's media framework reports for the theme music the editor copies out
        long musicMs = Math.round(1000 * Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", "src/main/res/raw/theme_all_spd.mp3")));
        // Every media player gets the probed length of the theme music, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo((int) musicMs, 0));
        // Registers the same length in milliseconds for the temp.mp3 copy under
        // Utils.APP_DIRECTORY, so a retriever asked for its duration agrees with the player.
        ShadowMediaMetadataRetriever.addMetadata(new File(Utils.APP_DIRECTORY, "temp.mp3").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(musicMs));
        // The order matters: red goes in first and blue goes in last, and the checks at the end
        // expect channel 0 at the start of the video and channel 2 at its end.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File photo = new File(app.getFilesDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData data = new ImageData();
            data.imagePath = photo.getAbsolutePath();
            MyApplication.getInstance().addSelectedImage(data);
        }

        // The editor is built only after MyApplication holds all three photos.
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        editor.findViewById(R.id.durationLL).performClick();
        // Idling lets the duration list lay out, because findViewHolderForAdapterPosition returns
        // null for rows that have not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView durations = editor.findViewById(R.id.rvDuration);
        // Adapter position 2 is the pick that gives the 6 s total asserted below.
        durations.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text1_chechk).performClick();
        // Moving the main clock on 2 s lets the delayed reset posted in onCreate run as well.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Both resets (the duration pick's and onCreate's delayed one) ask for the service; the
        // later one cancels the earlier, so only the last request is run.
        Intent request = null;
        // Drains the queue of started services and keeps the last one. If none were started,
        // request stays null and the build below fails.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) request = next;
        // Robolectric only records a startService call, so the service is created and given its
        // command here by hand, with flags 0 and startId 1.
        Robolectric.buildService(ImageCreatorService.class, request).create().startCommand(0, 1);
        // Waits up to 60 s of real time until the frames are done and the editor's loader is
        // hidden.
        AppRun.waitFor(() -> ImageCreatorService.isImageComplate && EditVideoActivity.flLoader.getVisibility() == View.GONE, 60000);

        // the track picked in the music screen has spaces in its path
        File track = new File(app.getFilesDir(), "My Music/theme song.mp3");
        // Files.copy needs the parent folder to exist.
        track.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/raw/theme_all_spd.mp3"), track.toPath());
        MusicData music = new MusicData();
        music.track_data = track.getPath();
        // Holds the probed length, so the export's music duration matches the file.
        music.track_duration = musicMs;
        MyApplication.getInstance().setMusicData(music);

        editor.findViewById(R.id.ivoption).performClick();
        // Tapping ivoption only records the intent; AppRun.start builds the ProgressActivity it
        // names.
        ProgressActivity progress = (ProgressActivity) AppRun.start(shadowOf(editor).getNextStartedActivity());
        // the export runs on its own threads: wait in real time, running what is due on the main
        // thread without moving its clock (the editor's looping music would pile up events)
        Intent play = null;
        // Polls at most 1200 times at 100 ms, about 120 s. The loop ends once a started activity
        // has been seen and the progress screen is finishing.
        for (int i = 0; i < 1200 && (play == null || !progress.isFinishing()); i++) {
            if (play == null) play = shadowOf(app).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no video made", play);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(progress.isFinishing());
        File video = new File(play.getStringExtra("path"));
        // The video must be written straight into MyApplication.OUTPUT_DIRECTORY.
        assertEquals(MyApplication.OUTPUT_DIRECTORY, video.getParentFile());
        assertTrue(video.getName().matches("PIP_Video_.*\\.mp4"));
        assertEquals(100, ProgressActivity.progressBar.getProgress());

        // Exactly one video stream followed by one audio stream; extra or missing streams change
        // the output.
        assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()));
        // Three photos at 2 s each, with up to 0.3 s allowed for encoder rounding.
        assertEquals(6, seconds, 0.3);
        // The encoded width w can differ from Constant.VIDEO_WIDTH, so points in frame space are
        // scaled by w / VIDEO_WIDTH.
        int w = Integer.parseInt(run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width", "-of", "csv=p=0", video.getPath()));
        // centre of the photo window, frames being VIDEO_WIDTH wide and drawn at 0:0
        int x = (Helper.maskLeftmargin + Helper.width / 2) * w / Constant.VIDEO_WIDTH;
        // Uses the same w / VIDEO_WIDTH scale as x, so it assumes the encoder kept the frame's
        // aspect ratio.
        int y = (Helper.maskTopmargin + Helper.height / 2) * w / Constant.VIDEO_WIDTH;
        assertDominant(0, pixel(video, 0, w, x, y));
        // Samples 0.1 s before the end, because a seek to the exact duration may decode no frame.
        assertDominant(2, pixel(video, seconds - 0.1, w, x, y));
    }

    /** A music file ffmpeg cannot read: the export stops, and back leaves the screen. */
    @Test
    public void failedStepLetsBackLeave() throws Exception {
        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.mp3");
        // createNewFile returns false if the file already exists, so this assertion guarantees a
        // new file of zero bytes.
        assertTrue(track.createNewFile());
        MusicData music = new MusicData();
        music.track_data = track.getPath();
        music.track_duration = 4000;
        MyApplication.getInstance().setMusicData(music);
        // Sets by hand the overlay and the completion flag that the export test got from the
        // editor and the service, so neither of those runs here.
        EditVideoActivity.final_last_bitmapoverlay = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ImageCreatorService.isImageComplate = true;
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // The flag going false marks the export as having stopped. The wait times out after 30 s
        // if it never does.
        AppRun.waitFor(() -> !MyApplication.isStartVideoCreateService, 30000);
        progress.onBackPressed();
        assertTrue(progress.isFinishing());
        // the next export starts from a clean state
        ImageCreatorService.isImageComplate = false;
        ProgressActivity.activity = null;
    }

    /**
     * Each other channel must be more than 100 below the named one. For example, 255,0,0 passes
     * for channel 0, and 200,120,90 fails because 200 is not above 120 + 100.
     */
    private static void assertDominant(int channel, int[] rgb) {
        for (int c = 0; c < 3; c++)
            if (c != channel) assertTrue("rgb " + rgb[0] + "," + rgb[1] + "," + rgb[2], rgb[channel] > rgb[c] + 100);
    }

    /**
     * Seeks to the given second and decodes one frame as packed rgb24, which is 3 bytes per pixel,
     * row by row, with w pixels in each row.
     */
    private static int[] pixel(File video, double at, int w, int x, int y) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] raw;
        try (InputStream in = p.getInputStream()) {
            // The whole stream is read before waitFor, so ffmpeg never blocks on a full pipe.
            raw = in.readAllBytes();
        }
        p.waitFor();
        // For example, x 2, y 1 and w 10 give (1 * 10 + 2) * 3 = 36 for the red byte, then 37 for
        // green and 38 for blue.
        int i = (y * w + x) * 3;
        // Masking with & 255 turns Java's signed bytes into 0 to 255.
        return new int[]{raw[i] & 255, raw[i + 1] & 255, raw[i + 2] & 255};
    }

    private static String run(String... command) throws Exception {
        // Merges stderr into stdout, so an ffprobe error shows up as the returned text and makes
        // the number parse fail.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}
