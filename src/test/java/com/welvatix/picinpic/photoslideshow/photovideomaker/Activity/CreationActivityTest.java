package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    /** Runs ffmpeg quietly with the arguments and checks that it succeeds. */
    static void ffmpeg(String... arguments) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-v", "error", "-y"));
        command.addAll(List.of(arguments));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
    }

    /** A short video made with ffmpeg in the output folder, last modified at the given time. */
    static File video(String name, long modified) throws Exception {
        File file = new File(MyApplication.OUTPUT_DIRECTORY, name);
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=32x32:d=0.2", "-pix_fmt", "yuv420p", file.getPath());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * The host's frame retriever has no decoder: it answers each video file that the app's image
     * loader opens with the first frame that ffmpeg takes from this one (the test's clips are alike).
     * The frame is decoded here, on the test's thread: the host's native graphics abort the run when
     * they are first used from the image loader's threads.
     */
    static void firstFrame(File video) throws Exception {
        File png = File.createTempFile("frame", ".png");
        ffmpeg("-i", video.getPath(), "-frames:v", "1", png.getPath());
        DataSource.setFileDescriptorTransform((fd, offset) -> video.getPath());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, BitmapFactory.decodeFile(png.getPath()));
    }

    static CreationActivity open() {
        return Robolectric.buildActivity(CreationActivity.class).setup().get();
    }

    /** Names the grid shows, row by row (the ad placeholder row shows none). */
    static List<String> shown(CreationActivity creation) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < creation.gridView.getChildCount(); i++) {
            names.add(((TextView) creation.gridView.getChildAt(i).findViewById(R.id.tv_filename)).getText().toString());
        }
        return names;
    }

    /** Touches a grid row and lifts the finger after holdMs. */
    static void press(RecyclerView grid, int row, long holdMs) {
        View child = grid.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsVideosNewestFirstOrSaysNone() throws Exception {
        CreationActivity empty = open();
        assertEquals(View.VISIBLE, empty.tv_no_data.getVisibility());
        assertEquals(View.GONE, empty.gridView.getVisibility());

        long now = System.currentTimeMillis();
        video("PIP_Video_old.mp4", now - 60000);
        firstFrame(video("PIP_Video_new.mp4", now));
        CreationActivity creation = open();
        assertEquals(View.GONE, creation.tv_no_data.getVisibility());
        assertEquals(List.of("PIP_Video_new.mp4", "PIP_Video_old.mp4", ""), shown(creation));
        assertTrue(((TextView) creation.gridView.getChildAt(0).findViewById(R.id.tv_filesize)).getText().toString().endsWith("KB"));
        // each video's cell shows its picture (the blue frame), square to the cell's width
        for (int row = 0; row < 2; row++) {
            ImageView thumb = creation.gridView.getChildAt(row).findViewById(R.id.squreimageview);
            AppRun.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000);
            assertTrue(thumb.getWidth() > 0);
            assertEquals(thumb.getWidth(), thumb.getHeight());
            Bitmap picture = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 16 && Color.green(pixel) < 16 && Color.blue(pixel) > 230);
        }
    }

    @Test
    public void tapsOpenThePlayerFromCreations() throws Exception {
        File clip = video("PIP_Video_a.mp4", System.currentTimeMillis());
        CreationActivity creation = open();
        ShadowActivity shadow = shadowOf(creation);
        // the first tap opens directly, the second after the interstitial stand-in's close callback
        for (int tap = 0; tap < 2; tap++) {
            press(creation.gridView, 0, 50);
            Intent play = shadow.getNextStartedActivity();
            assertEquals("tap " + tap, PlayActivity.class.getName(), play == null ? null : play.getComponent().getClassName());
            assertEquals(clip.getAbsolutePath(), play.getStringExtra("path"));
            assertTrue(play.getBooleanExtra("craetion", false));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a later tap, not a double tap
        }
    }

    /** Deletes what is selected; the user confirms the system's prompt, which names the selected videos. */
    static void deleteSelected(CreationActivity creation, File... selected) {
        creation.btndelete.performClick();
        // API 30+: the system's delete prompt; the user confirms and the media store deletes the files
        ShadowActivity.IntentSenderRequest request = shadowOf(creation).getLastIntentSenderRequest();
        request.send();
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStoreProvider.ACTION_DELETE_REQUEST, prompt.getAction());
        ClipData uris = prompt.getClipData();
        assertEquals(selected.length, uris.getItemCount());
        for (int i = 0; i < uris.getItemCount(); i++) {
            creation.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        }
        creation.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (File file : selected) {
            assertFalse(file.getName(), file.exists());
        }
    }

    @Test
    public void deletesTheSelectedVideoOnly() throws Exception {
        long now = System.currentTimeMillis();
        File keep = video("PIP_Video_keep.mp4", now - 120000);
        File later = video("PIP_Video_later.mp4", now - 60000);
        File gone = video("PIP_Video_gone.mp4", now);
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        CreationActivity creation = open();

        press(creation.gridView, 0, 1500);
        assertEquals(View.VISIBLE, creation.btndelete.getVisibility());
        View mark = creation.gridView.getChildAt(0).findViewById(R.id.ll_select);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(mark.getHeight() > 0);
        assertEquals(View.GONE, creation.gridView.getChildAt(1).findViewById(R.id.ll_select).getVisibility());
        // the store has not indexed the videos yet: no delete request can name one, so none goes out
        creation.btndelete.performClick();
        assertNull(shadowOf(creation).getLastIntentSenderRequest());
        assertTrue(gone.exists());
        store.folder = MyApplication.OUTPUT_DIRECTORY;
        deleteSelected(creation, gone);
        assertTrue(keep.exists());
        assertEquals(List.of("PIP_Video_later.mp4", "PIP_Video_keep.mp4", ""), shown(creation));
        assertEquals(View.GONE, creation.btndelete.getVisibility());

        // a second delete in the same run acts on its own selection
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        press(creation.gridView, 0, 1500);
        deleteSelected(creation, later);
        assertTrue(keep.exists());
        assertEquals(List.of("PIP_Video_keep.mp4", ""), shown(creation));

        // after the reload a tap opens the player once
        shadowOf(creation).clearNextStartedActivities();
        press(creation.gridView, 0, 50);
        assertEquals(keep.getAbsolutePath(), shadowOf(creation).getNextStartedActivity().getStringExtra("path"));
        assertNull(shadowOf(creation).getNextStartedActivity());
    }

    @Test
    public void cancelAndBackLeaveTheSelection() throws Exception {
        long now = System.currentTimeMillis();
        video("PIP_Video_1.mp4", now - 60000);
        video("PIP_Video_2.mp4", now);
        CreationActivity creation = open();
        press(creation.gridView, 0, 1500);
        creation.btncancel.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, creation.btndelete.getVisibility());
        assertEquals(View.GONE, creation.gridView.getChildAt(0).findViewById(R.id.ll_select).getVisibility());
        press(creation.gridView, 1, 50);
        assertEquals(PlayActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());

        // the next cancel selects every video
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        press(creation.gridView, 0, 1500);
        creation.btncancel.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int row = 0; row < 2; row++) {
            assertEquals(View.VISIBLE, creation.gridView.getChildAt(row).findViewById(R.id.ll_select).getVisibility());
        }
        // and ends selection mode too: a tap opens the player
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        press(creation.gridView, 1, 50);
        assertEquals(PlayActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());

        creation.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, creation.gridView.getChildAt(0).findViewById(R.id.ll_select).getVisibility());
        assertFalse(creation.isFinishing());
        creation.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void fileSizeReadsTheSameInEveryLocale() throws Exception {
        File file = new File(MyApplication.OUTPUT_DIRECTORY, "PIP_Video_size.mp4");
        Files.write(file.toPath(), new byte[1536]);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.5KB", open().getFileSize(file));
        } finally {
            Locale.setDefault(before);
        }
    }
}
