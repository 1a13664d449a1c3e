/*
 * Robolectric tests that drive the video editor end to end. Before each test, three solid-colour
 * PNGs are registered as the picked pictures. Frame generation does not run by itself under
 * Robolectric, so the test takes the service intent the editor recorded and runs
 * ImageCreatorService. The tests then check the preview, mask and theme changes, stickers and
 * text, music, export and the confirmed back flow, all through static fields the editor shares.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.FinalMaskBitmap3D;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.AudioActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.MusicData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Service.ImageCreatorService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker.ClgSingleFingerView;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Text.TextnewActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * A fixed 360×760 dp screen gives the grids and the seek bar definite sizes for the touch
 * coordinates computed below. Native graphics mode makes bitmap pixels real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class EditVideoActivityTest {
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Every media source reports a 3000 ms duration and prepares with no delay, so the
        // editor's music can load without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The sticker list is static and outlives each test, so it is emptied here.
        Utils.clgstickerviewsList.clear();
        // Red, green and blue pictures of 120×90 px, in this order. The red first picture is what
        // the background check later expects.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(app.getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData data = new ImageData();
            data.imagePath = file.getAbsolutePath();
            app.addSelectedImage(data);
        }
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the frame service the editor started, as the device would, until all frames exist. */
    private void runFrameService() {
        startFrameService();
        // The count the tests wait for is ANIMATED_FRAME + 8 frames per pair of consecutive
        // pictures; three pictures make two pairs.
        int frames = 2 * (FinalMaskBitmap3D.ANIMATED_FRAME + 8);
        // Waits for both the frame count and the service's completion flag, so the check does not
        // pass while the last frame is still being written.
        AppRun.waitFor(() -> app.videoImages.size() == frames && ImageCreatorService.isImageComplate, 60000);
    }

    private void startFrameService() {
        Intent[] started = new Intent[1];
        // Polls, since the editor may request the service only after later main-loop work. The
        // array lets the lambda keep the intent it found.
        AppRun.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(ImageCreatorService.class.getName()), 10000);
        // Cleared first, so the count covers only the frames of this run.
        app.videoImages.clear();
        Robolectric.buildService(ImageCreatorService.class, started[0]).create().startCommand(0, 1);
    }

    /**
     * Stops generation once the first pair's frames exist and checks that those frames are kept
     * rather than discarded.
     */
    @Test
    public void aStopKeepsTheFramesOfTheFinishedTransitions() {
        Robolectric.buildActivity(EditVideoActivity.class).setup();
        startFrameService();
        int transition = FinalMaskBitmap3D.ANIMATED_FRAME + 8;
        // Waits for more than one pair's worth, so the break lands inside the second transition.
        AppRun.waitFor(() -> app.videoImages.size() > transition, 60000);
        MyApplication.isBreak = true; // as the editor's stop sets it
        AppRun.waitFor(() -> ImageCreatorService.isImageComplate, 20000);
        assertTrue(app.videoImages.size() >= transition);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the main looper, so click handlers posted by the touch have run when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the preview is covered by a loader until frames exist. It then checks that a
     * seek-bar touch shows the matching frame without resuming playback, and that play advances
     * the bar.
     */
    @Test
    public void previewShowsFramesAndScrubsPlaysAndPauses() {
        // one loading thread, so frames arrive in the order asked for, as a device keeps up with
        // playback; the test's clock runs ahead of the host's loads, which would otherwise queue up
        // and land after the scrubbed frame
        Glide.tearDown();
        Glide.init(app, new GlideBuilder().setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(1).build()));
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, EditVideoActivity.flLoader.getVisibility());
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgBg)).getDrawable()).getBitmap();
        assertEquals(Constant.VIDEO_WIDTH, background.getWidth());
        // The background is the first, red picture scaled to the video width.
        assertEquals(Color.RED, background.getPixel(Constant.VIDEO_WIDTH / 2, Constant.VIDEO_WIDTH / 2));
        runFrameService();
        // Theme music and playback start 4 s after the reset.
        AppRun.waitFor(() -> EditVideoActivity.flLoader.getVisibility() == View.GONE && shownFrame() != null, 20000);
        Bitmap shown = shownFrame();
        assertEquals(Constant.VIDEO_WIDTH, shown.getWidth());
        assertEquals(Constant.VIDEO_WIDTH, shown.getHeight());

        // Playback starts by itself and stops at the end of the timeline: pause it if it runs.
        ImageView play = editor.ivplay;
        // The play button toggles, so a single call pauses playback only if the pause icon shows.
        if (iconOf(play) == R.drawable.edit_pause) {
            editor.play(play);
        }
        assertEquals(R.drawable.edit_play, iconOf(play));
        idle(200); // the tick already queued still runs once

        // A touch on the seek bar scrubs to a fifth of the timeline and shows that frame.
        SeekBar seekBar = editor.findViewById(R.id.sbPlayTime);
        // One fifth of the track length, measured inside the seek bar's padding.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 5f;
        float y = seekBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        int scrubbed = seekBar.getProgress();
        // The progress is a frame index, and a fifth of the timeline falls inside the first
        // transition.
        assertTrue(scrubbed > 0 && scrubbed < FinalMaskBitmap3D.ANIMATED_FRAME);
        Bitmap expected = BitmapFactory.decodeFile(app.videoImages.get(scrubbed));
        AppRun.waitFor(() -> expected.sameAs(shownFrame()), 20000);
        // One second later the bar has not moved, which shows that scrubbing does not restart
        // playback.
        idle(1000);
        assertEquals(scrubbed, seekBar.getProgress());

        editor.play(play);
        assertEquals(R.drawable.edit_pause, iconOf(play));
        // More than three frames past the scrubbed one proves playback resumed from there.
        AppRun.waitFor(() -> seekBar.getProgress() > scrubbed + 3, 20000);
        editor.play(play);
    }

    /**
     * Returns null while the frame view holds no bitmap, for example before the first frame loads.
     */
    private static Bitmap shownFrame() {
        return EditVideoActivity.ivframe.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) EditVideoActivity.ivframe.getDrawable()).getBitmap() : null;
    }

    private static int iconOf(ImageView view) {
        // Robolectric records which resource a drawable was created from, which tells the play
        // icon from the pause icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Picking mask 3 must record it and regenerate frames. In the last frame the corner must be
     * transparent and the point inside the mask's window opaque.
     */
    @Test
    public void framePickSetsMaskAndRegeneratesFramesInItsWindow() {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        runFrameService();
        idle(100);

        View item = editor.rcvframe.findViewHolderForAdapterPosition(3).itemView;
        tap(editor.rcvframe, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        AppRun.waitFor(() -> MyApplication.selectedMask == 3, 20000);
        assertEquals(3, EditVideoActivity.framePos);

        runFrameService();
        int w = Constant.VIDEO_WIDTH;
        // The overlay width the mask sets, with w the video width: (int)(w × 0.35).
        assertEquals((int) (w * 0.35), Helper.width);
        Bitmap frame = BitmapFactory.decodeFile(app.videoImages.get(app.videoImages.size() - 1));
        assertEquals(0, Color.alpha(frame.getPixel(2, 2)));
        assertEquals(255, Color.alpha(frame.getPixel((int) (w * 0.412), (int) (w * 0.598))));
    }

    @Test
    public void proTabsPickThemeAndDurationAndRegenerate() {
        // The seconds value left by an earlier project must be reset to 2.5 by the pro editor on
        // open.
        app.isFromPro = true;
        app.setSecond(1f); // left by an earlier project
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        assertEquals(2.5f, app.getSecond(), 0f);

        editor.themeLL.performClick();
        idle(100);
        RecyclerView themes = editor.findViewById(R.id.rvThemes);
        themes.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, EditVideoActivity.flLoader.getVisibility());
        // Choosing a theme shows the loader and stores the theme's name as the current theme.
        assertEquals(app.selectedTheme.toString(), app.getCurrentTheme());
        runFrameService();

        editor.durationLL.performClick();
        idle(100);
        RecyclerView durations = editor.findViewById(R.id.rvDuration);
        durations.scrollToPosition(5);
        idle(100);
        // The sixth duration entry must set 4 s per picture and restart frame generation.
        durations.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.text1_chechk).performClick();
        assertEquals(4f, app.getSecond(), 0f);
        assertEquals(View.VISIBLE, EditVideoActivity.flLoader.getVisibility());
        runFrameService();
    }

    /**
     * One sticker is added and dragged, a text sticker is added through the text screen, and
     * deleting the first sticker must leave the text sticker at the front of the static list.
     */
    @Test
    public void stickerAndTextLandInContainerAndStickerDrags() {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        ClgSingleFingerView sticker = addSticker(editor);
        assertEquals(1, editor.llContainer.getChildCount());
        RecyclerView categories = editor.findViewById(R.id.rvcat_strickers);
        categories.getChildAt(0).performClick(); // the unpacked "stiker" category
        idle(100);
        assertEquals(3, editor.rvselect.getChildCount());

        ImageView image = (ImageView) ((ViewGroup) sticker.getChildAt(0)).getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
        int left = lp.leftMargin, top = lp.topMargin;
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // A move from (10, 10) to (40, 30) shifts the margins by the same 30 and 20 px.
        assertEquals(left + 30, lp.leftMargin);
        assertEquals(top + 20, lp.topMargin);

        editor.textLL.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // 5555 is the request code the editor's result handling answers to for text.
        assertEquals(5555, request.requestCode);
        TextnewActivity text = (TextnewActivity) AppRun.start(request.intent);
        ((EditText) text.findViewById(R.id.etText)).setText("Hello");
        text.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Delivers the text screen's OK to the editor, which then builds the sticker from
        // bmap_text_new.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertEquals(2, editor.llContainer.getChildCount());
        ClgSingleFingerView textSticker = (ClgSingleFingerView) editor.llContainer.getChildAt(1);
        ImageView textImage = (ImageView) ((ViewGroup) textSticker.getChildAt(0)).getChildAt(0);
        assertSame(TextnewActivity.bmap_text_new, ((BitmapDrawable) textImage.getDrawable()).getBitmap());
        // Some pixel is more than half opaque, so text was actually drawn into the bitmap.
        assertNotEquals(0, opaquePixels(TextnewActivity.bmap_text_new));

        ((ViewGroup) sticker.getChildAt(0)).getChildAt(1).performClick(); // its delete handle
        assertEquals(1, editor.llContainer.getChildCount());
        // After the delete the remaining entry sits at index 0, so positions in the list shift
        // down.
        assertSame(textSticker, Utils.clgstickerviewsList.get(0).singlefview);
    }

    /**
     * Counts pixels whose alpha is above 128, that is, more than half opaque.
     */
    private static int opaquePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                    count++;
                }
            }
        }
        return count;
    }
    /** Adds the first sticker of the open category, as a tap in the sticker grid does. */
    private static ClgSingleFingerView addSticker(EditVideoActivity editor) {
        editor.stickerLL.performClick();
        idle(100);
        editor.rvselect.getChildAt(0).performClick();
        idle(100);
        // The newest sticker is the container's last child.
        return (ClgSingleFingerView) editor.llContainer.getChildAt(editor.llContainer.getChildCount() - 1);
    }

    @Test
    public void chosenMusicStaysThroughRegeneration() {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        editor.musicLL.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertEquals(AudioActivity.class.getName(), request.intent.getComponent().getClassName());
        // The test sets the music directly, since the music screen is not run.
        MusicData chosen = new MusicData(); // what the music picker leaves after a crop
        chosen.track_data = new File(app.getCacheDir(), "song.mp3").getAbsolutePath();
        app.setMusicData(chosen);
        // The "result" extra set to true marks music chosen on the device, as the
        // isFromSdCardAudio check that follows confirms.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(app.isFromSdCardAudio);

        idle(6000); // the reset and, 4 s later, the playback restart
        // The regeneration and playback restart must not replace the chosen music object.
        assertSame(chosen, app.getMusicData());
    }

    @Test
    public void exportSavesBackgroundAndOverlayWithStickerAndOpensProgress() {
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        // Export does nothing while frames are still being made, so no activity starts.
        editor.ivoption.performClick(); // ignored while the loader shows
        assertNull(shadowOf(editor).getNextStartedActivity());
        runFrameService();
        AppRun.waitFor(() -> EditVideoActivity.flLoader.getVisibility() == View.GONE, 20000);
        addSticker(editor);

        editor.ivoption.performClick();
        int w = Constant.VIDEO_WIDTH;
        Bitmap overlay = EditVideoActivity.final_last_bitmapoverlay;
        assertEquals(w, overlay.getWidth());
        assertEquals(w, overlay.getHeight());
        // The sticker sits at the centre, so it is opaque there, while the point at (w/5, w/10)
        // lies in the frame's transparent window.
        assertEquals(255, Color.alpha(overlay.getPixel(w / 2, w / 2))); // the sticker
        assertEquals(0, Color.alpha(overlay.getPixel(w / 5, w / 10))); // the frame's window
        // The background is saved to the app folder for the export step.
        assertTrue(new File(Utils.APP_DIRECTORY, "bg1.png").length() > 0);
        assertEquals(ProgressActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backConfirmedStopsFramesAndClosesTheFlow() {
        // Plain activities stand in the static slots for the gallery and arrange screens, so the
        // test can check that the confirmed back closes them.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        Activity arrange = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.activity = gallery;
        ArrangeActivity.activity = arrange;
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();

        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming must stop frame generation, close the editor and the two earlier screens, and
        // clear the picked pictures.
        assertEquals(ImageCreatorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertTrue(gallery.isFinishing());
        assertTrue(arrange.isFinishing());
        assertTrue(app.getSelectedImages().isEmpty());
    }
}
