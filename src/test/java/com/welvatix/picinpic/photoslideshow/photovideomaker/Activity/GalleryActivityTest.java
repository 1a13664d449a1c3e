/*
 * Drives the photo-picking flow under Robolectric with native graphics. A setup step writes four
 * solid-colour PNGs into two folders under the app cache and points the content provider
 * registered for MediaStore's authority at that root, so the gallery lists them. Helpers open the
 * gallery, find a grid cell by file path and send touch events while running the main looper. The
 * tests pick images across folders, reorder them by a long-press drag, send each through the crop
 * screen, and check that the editor gets square crops in the arranged order; a third test checks
 * that a single pick is refused.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.MediaStoreProvider;

/** Pick photos: Gallery picks, Arrange reorders and crops, the editor gets them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Rebuilt before each test; each file's fill colour is how the final crops are matched back to
     * their sources.
     */
    private File red, green, blue, yellow;

    /** Two device folders, newest image first: A holds red and green, B blue and yellow. */
    @Before
    public void storage() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        // Modification times step back 10000 ms per file, so a sort by date gives the same order
        // on every run.
        long now = System.currentTimeMillis();
        // Red and blue are 60x40 landscape and green and yellow are 40x60 portrait, so the crops
        // tested later cover both orientations.
        red = image(new File(root, "A/red.png"), Color.RED, 60, 40, now);
        green = image(new File(root, "A/green.png"), Color.GREEN, 40, 60, now - 10000);
        blue = image(new File(root, "B/blue.png"), Color.BLUE, 60, 40, now - 20000);
        yellow = image(new File(root, "B/yellow.png"), Color.YELLOW, 40, 60, now - 30000);
        // Registering under MediaStore.AUTHORITY routes the gallery's media queries to this
        // provider, which is given the root to scan.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).folder = root;
    }

    /**
     * Creates the parent folders, writes a w by h ARGB bitmap of one colour as PNG, then sets the
     * file's modification time; the assert fails setup if the file system rejects that time.
     */
    static File image(File file, int colour, int w, int h, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Builds the activity through its lifecycle to resumed, then waits, with a limit of 10000
     * passed to AppRun.waitFor, until the sub grid has at least one child view.
     */
    static GalleryActivity openGallery() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        AppRun.waitFor(() -> gallery.gridview_sub.getChildCount() > 0, 10000);
        return gallery;
    }

    /** The open folder's grid cell showing the file. */
    static View cell(GalleryActivity gallery, File file) {
        // Runs pending main-thread work first, so the grid's children reflect the adapter's
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.gridview_sub;
        // Only laid-out children are searched, and child i maps to adapter position firstVisible +
        // i, so an image scrolled out of view throws instead of being found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageData data = (ImageData) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i);
            if (data.getImagePath().equals(file.getAbsolutePath())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("not shown: " + file);
    }

    static void touch(View view, int action, long down, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void picksArrangesAndHandsSquareImagesToTheEditorInOrder() throws Exception {
        GalleryActivity gallery = openGallery();
        assertEquals("A", gallery.tv_title.getText().toString());
        cell(gallery, red).performClick();
        cell(gallery, green).performClick();
        cell(gallery, green).performClick(); // picked once only
        // The folder grid's child 1 opens folder B, as the title check below confirms.
        gallery.gridView.getChildAt(1).performClick();
        assertEquals("B", gallery.tv_title.getText().toString());
        cell(gallery, blue).performClick();
        cell(gallery, yellow).performClick();
        // Four picks across both folders: green's second click left the count at 4, not 5.
        assertEquals("(4)", gallery.tv_count.getText().toString());
        assertEquals(View.VISIBLE, cell(gallery, yellow).findViewById(R.id.lv_selected).getVisibility());

        // a tap on yellow in the strip takes it out again
        RecyclerView strip = gallery.recyclerView;
        shadowOf(Looper.getMainLooper()).idle();
        // Strip position 3 is yellow, the fourth pick; without the idle above the view holder may
        // not be laid out yet and the lookup returns null.
        strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageview).performClick();
        assertEquals("(3)", gallery.tv_count.getText().toString());
        assertEquals(View.GONE, cell(gallery, yellow).findViewById(R.id.lv_selected).getVisibility());
        // back in folder A, the redrawn cells show red's badge with its circle
        gallery.gridView.getChildAt(0).performClick();
        ImageView badge = cell(gallery, red).findViewById(R.id.lv_selected);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotNull(badge.getDrawable());

        // Next passes the three remaining paths to the arrange screen in pick order.
        gallery.iv_next.performClick();
        Intent toArrange = shadowOf(gallery).getNextStartedActivity();
        assertEquals(List.of(red.getPath(), green.getPath(), blue.getPath()), toArrange.getStringArrayListExtra("stringarray"));
        ArrangeActivity arrange = (ArrangeActivity) AppRun.start(toArrange);

        // drag the last image (blue) onto the first place: long press, move up a row, lift
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = arrange.findViewById(R.id.rvVideoAlbum);
        // the drag moves nothing while a cell's image arrives and lays the grid out again
        AppRun.waitFor(() -> grid.getChildCount() == 3 && !grid.isLayoutRequested()
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.ivArrangeImage)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.ivArrangeImage)).getDrawable() != null
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.ivArrangeImage)).getDrawable() != null, 10000);
        // Blue, at index 2, sits on a later row than red at index 0, so a straight upward move
        // from its centre reaches the first cell.
        View first = grid.getChildAt(0), last = grid.getChildAt(2);
        float x = last.getLeft() + last.getWidth() / 2f, fromY = last.getTop() + last.getHeight() / 2f;
        // Ends 4 px above the first cell's centre, so the finger comes to rest inside the first
        // cell just past its middle.
        float toY = first.getTop() + first.getHeight() / 2f - 4;
        // frames 16 ms apart as on a device: at the list's edge the drag auto-scrolls once a frame
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, down, x, fromY);
        // A full second with the finger down lets the long-press timeout pass and the drag start
        // before any move arrives.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Five equal steps: with fromY 200 and toY 50 the points are 170, 140, 110, 80 and 50,
        // each followed by 20 ms of looper time.
        for (int step = 1; step <= 5; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, down, x, fromY + (toY - fromY) * step / 5);
        }
        touch(grid, MotionEvent.ACTION_UP, down, x, toY);
        // Gives the drop and its reorder callback time to finish before the static list
        // ArrangeActivity.alpath is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Blue moved to the front and red and green each shifted one place down.
        assertEquals(List.of(blue.getPath(), red.getPath(), green.getPath()), ArrangeActivity.alpath);

        // "ok": each image goes through the crop screen, whose answer comes back as the library's does
        arrange.imgOk.performClick();
        Intent toEditor;
        // Each call consumes one started intent; while it targets the crop activity, that screen
        // is built with the intent and its result is fed back to arrange, which then starts the
        // next crop; the first other intent ends the loop.
        while ((toEditor = shadowOf(arrange).getNextStartedActivity()).getComponent().getClassName().equals(UCropActivity.class.getName())) {
            Activity crop = Robolectric.buildActivity(UCropActivity.class, toEditor).setup().get();
            shadowOf(arrange).receiveResult(toEditor, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        }
        assertEquals(EditVideoActivity.class.getName(), toEditor.getComponent().getClassName());

        List<Integer> colours = new ArrayList<>();
        for (ImageData selected : MyApplication.getInstance().getSelectedImages()) {
            // Each crop must be 40x40, the shorter side of both the 60x40 and the 40x60 sources.
            Bitmap b = BitmapFactory.decodeFile(selected.getImagePath());
            assertEquals(40, b.getWidth());
            assertEquals(40, b.getHeight());
            int p = b.getPixel(20, 20);
            // The centre pixel is snapped per channel at 128, so small colour drift in the saved
            // crop still compares equal to the pure colour constants.
            colours.add(Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0));
        }
        assertEquals(List.of(Color.BLUE, Color.RED, Color.GREEN), colours);
    }

    /** Six images: the crops reach the editor in the arranged order, whatever order the folder lists them in. */
    @Test
    public void sixCropsKeepTheArrangedOrder() {
        ArrayList<String> paths = new ArrayList<>();
        // Cycles through the four files by i % 4, so i = 4 repeats red and i = 5 repeats green,
        // giving duplicate paths.
        for (int i = 0; i < 6; i++) paths.add(List.of(red, green, blue, yellow).get(i % 4).getPath());
        // Starts the arrange screen directly with the paths, skipping the gallery.
        ArrangeActivity arrange = (ArrangeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ArrangeActivity.class)
                .putStringArrayListExtra("stringarray", paths));
        arrange.imgOk.performClick();
        // Same loop as above: build each crop screen and feed its result back until the next
        // intent is not a crop.
        for (Intent crop; (crop = shadowOf(arrange).getNextStartedActivity()).getComponent().getClassName().equals(UCropActivity.class.getName()); ) {
            Activity screen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            shadowOf(arrange).receiveResult(crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        List<String> names = new ArrayList<>();
        for (ImageData selected : MyApplication.getInstance().getSelectedImages()) names.add(new File(selected.getImagePath()).getName());
        // Six distinct files named by index come back even though two source paths repeat, so this
        // checks both count and order.
        assertEquals(List.of("img00.jpg", "img01.jpg", "img02.jpg", "img03.jpg", "img04.jpg", "img05.jpg"), names);
    }

    @Test
    public void refusesToGoOnWithOneImage() {
        GalleryActivity gallery = openGallery();
        cell(gallery, red).performClick();
        gallery.iv_next.performClick();
        // With one pick, next only shows this toast, and the null below confirms no activity was
        // started.
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
