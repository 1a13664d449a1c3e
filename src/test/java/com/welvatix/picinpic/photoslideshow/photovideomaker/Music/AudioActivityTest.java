/*
 * Exercises AudioActivity's tabs and the crop screen, using the mp3s served from
 * stubs/standin/data/music. The device tab lists mp3s from a provider registered under
 * MediaStore.AUTHORITY but leaves out temp.mp3. The online tab saves a tapped track under
 * files/OnlineMusic, and a track that cannot be fetched ends with a toast. A crop from 500 to 2000
 * becomes MyApplication's music. Back on the file tab climbs one folder and then leaves with a
 * false result. Durations are measured with ffprobe, which must be on the PATH.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import static com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    /**
     * The path is relative to the working folder the tests run from.
     */
    static final Path SERVED = Paths.get("stubs/standin/data/music");

    static AudioActivity open() {
        return Robolectric.buildActivity(AudioActivity.class).setup().get();
    }

    /**
     * Reads only the rows that have been laid out, in their on-screen order.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_musicname)).getText().toString());
        }
        return names;
    }

    /**
     * ffprobe prints the length as decimal seconds, such as 3.05.
     */
    static double seconds(String file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void musicTabListsTheDevicesMp3FilesButNotTemp() throws Exception {
        File dir = Files.createTempDirectory("device").toFile();
        Files.copy(SERVED.resolve("SoftTone.mp3"), new File(dir, "Alpha.mp3").toPath());
        Files.copy(SERVED.resolve("BrightTone.mp3"), new File(dir, "Beta.mp3").toPath());
        // temp.mp3 is a copy of a real track, so it can only be left out because of its name.
        Files.copy(SERVED.resolve("SoftTone.mp3"), new File(dir, "temp.mp3").toPath());
        // The provider reads its files from dir.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).folder = dir;

        AudioActivity audio = open();
        // Tab 1 is the device's music list.
        audio.viewPager.setCurrentItem(1);
        waitFor(() -> audio.fragment_selectAudio.gridView.getChildCount() > 0, 5000);

        RecyclerView list = audio.fragment_selectAudio.gridView;
        assertEquals(Arrays.asList("Alpha.mp3", "Beta.mp3"), names(list));
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two taps, filepath holds the row tapped last.
        assertEquals(new File(dir, "Beta.mp3").getAbsolutePath(), audio.filepath);
        // only the row picked last shows as picked
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void onlineTabListsServedTracksAndATapDownloadsAndPlaysOne() throws Exception {
        // Every player reports 3000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioActivity audio = open();
        RecyclerView list = audio.onlineMusicFragment.gridView;
        waitFor(() -> list.getChildCount() > 0, 10000);
        // Soft Tone is row 1, the row tapped next.
        assertEquals(Arrays.asList("Bright Tone.mp3", "Soft Tone.mp3"), names(list));

        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        waitFor(() -> audio.filepath != null, 10000);

        // The saved file name drops the title's space.
        File saved = new File(audio.getFilesDir(), "OnlineMusic/SoftTone.mp3");
        assertEquals(saved.getAbsolutePath(), audio.filepath);
        // The saved file must have the same byte length as the served one.
        assertEquals(Files.size(SERVED.resolve("SoftTone.mp3")), saved.length());
        assertEquals(View.VISIBLE, audio.iv_music_pause.getVisibility());
    }

    @Test
    public void aTrackThatCannotBeFetchedClosesTheDownloadDialogWithAMessage() throws Exception {
        File gone = new File(Files.createTempDirectory("gone").toFile(), "SoftTone.mp3");
        // Today's formatted date next to the reply makes this the list shown. Its single asset is
        // a file URI in a new empty folder, so the fetch finds nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit()
                .putString("MusicDate", Utils.getFormattedDate())
                .putString("MusicRes", "{\"flag\":true,\"data\":[{\"id\":1,\"title\":\"Soft Tone\",\"assets\":\""
                        + gone.toURI() + "\",\"assets_size\":1000,\"duration\":\"00:03\"}]}")
                .commit();
        AudioActivity audio = open();
        RecyclerView list = audio.onlineMusicFragment.gridView;
        waitFor(() -> list.getChildCount() > 0, 10000);

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // After the confirm tap, the latest dialog is the download dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor(() -> !download.isShowing(), 10000);
        assertEquals("Could not download this music", ShadowToast.getTextOfLatestToast());
        assertEquals(null, audio.filepath);
    }

    @Test
    public void aTrackCutInTheCropScreenBecomesTheEditorsMusic() throws Exception {
        File track = new File(Files.createTempDirectory("picked").toFile(), "Soft Tone.mp3");
        Files.copy(SERVED.resolve("SoftTone.mp3"), track.toPath());
        // Registers the track's real length in milliseconds for its path.
        ShadowMediaMetadataRetriever.addMetadata(track.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(seconds(track.getAbsolutePath()) * 1000)));
        AudioActivity audio = open();
        // Selects the track at position 0 without going through a tab.
        audio.onclick2(track.getAbsolutePath(), 0);
        audio.card_add_music.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(4444, crop.requestCode);

        // The seek bars are then set to 500 and 2000, and 2000 - 500 = 1500 gives the
        // track_duration and the 1.5 s asserted below.
        CropAudioActivity cropper = Robolectric.buildActivity(CropAudioActivity.class, crop.intent).setup().get();
        ((SeekBar) cropper.findViewById(R.id.sb_start)).setProgress(500);
        ((SeekBar) cropper.findViewById(R.id.sb_end)).setProgress(2000);
        cropper.findViewById(R.id.btnDone).performClick();
        waitFor(cropper::isFinishing, 20000);
        // The crop screen's result is handed to the audio screen by hand.
        shadowOf(audio).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(audio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        assertTrue(shadowOf(audio).getResultIntent().getBooleanExtra("result", false));
        MusicData music = MyApplication.getInstance().getMusicData();
        assertEquals(1500, music.track_duration);
        assertEquals("Soft Tone.mp3", music.track_Title);
        // The cut file's path has no space, although the picked file's path does.
        assertFalse(music.track_data.contains(" "));
        assertEquals(1.5, seconds(music.track_data), 0.1);
    }

    @Test
    public void backOnTheFileManagerTabGoesUpAFolderThenLeavesAtTheRoot() {
        AudioActivity audio = open();
        audio.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Sets the folder directly instead of browsing to it.
        audio.fragment_fileselectAudio.pathItem = "/storage/emulated/0/Music";

        audio.onBackPressed();
        assertFalse(audio.isFinishing());
        assertEquals("/storage/emulated/0", audio.fragment_fileselectAudio.pathItem);

        audio.onBackPressed();
        assertTrue(audio.isFinishing());
        // The default of true means this only passes if the screen set the extra to false.
        assertFalse(shadowOf(audio).getResultIntent().getBooleanExtra("result", true));
    }
}
