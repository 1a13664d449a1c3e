/*
 * Covers the sticker store from the editor's "more stickers" button through to the editor's
 * sticker list. The store shows packs, and a confirmed tap unpacks that pack's zip into
 * files/Sticker under a name without spaces. The store then finishes with that name as its result,
 * and the editor shows the unpacked stickers. The second test builds the pack list from a cached
 * reply in USER_PREF. There, a truncated zip must leave no folder, a missing file must give the
 * network toast, and the store must stay open in both cases. The third test removes every network
 * and expects the empty view.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed screen size lets the RecyclerView lay out enough rows for getChildAt to reach the rows
 * the tests tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StickerStoreActivityTest {

    /** Pack names of the rows the store shows (the ad placeholder row has no name). */
    static List<String> shownPacks(StickerStoreActivity store) {
        // Only rows that have been laid out are children, so packs scrolled off screen are not
        // counted.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < store.storeRecyclerview.getChildCount(); i++) {
            CharSequence name = ((TextView) store.storeRecyclerview.getChildAt(i).findViewById(R.id.stickerName)).getText();
            if (name.length() > 0) {
                names.add(name.toString());
            }
        }
        return names;
    }

    static StickerStoreActivity showStore(StickerStoreActivity store) throws InterruptedException {
        // Returns once at least one row is laid out, or fails after 10 s; the same store is
        // returned so the call can be chained.
        AppRun.waitFor(() -> store.storeRecyclerview.getChildCount() > 0, 10000);
        return store;
    }

    /** The editor's "more stickers" button; returns the store it opens (request 444). */
    static ShadowActivity.IntentForResult tapMoreStickers(EditVideoActivity editor) {
        editor.stickerMore.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(444, request.requestCode);
        return request;
    }

    /** Taps a row and confirms; waits for the download task to end. */
    static void download(StickerStoreActivity store, int row) throws InterruptedException {
        // The yes button is taken from the latest dialog, which is the one the row tap opened.
        store.storeRecyclerview.getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // Success finishes the store; failure only closes the dialog, so the wait ends on either
        // outcome.
        AppRun.waitFor(() -> store.isFinishing() || !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void editorGetsADownloadedPackAndTheStoreListsItNoMore() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // The file name comes from the colour value, so the two photos never overwrite each
            // other.
            File file = new File(app.getCacheDir(), color + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData data = new ImageData();
            data.imagePath = file.getAbsolutePath();
            app.addSelectedImage(data);
        }
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        // The sticker panel is opened before the more button inside it is tapped.
        editor.stickerLL.performClick();

        ShadowActivity.IntentForResult request = tapMoreStickers(editor);
        StickerStoreActivity store = showStore(Robolectric.buildActivity(StickerStoreActivity.class, request.intent).setup().get());
        assertEquals(Arrays.asList("Love Pack", "Party Time"), shownPacks(store));

        download(store, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // The result is the folder name, with the space in the pack title removed.
        assertEquals("LovePack", shadowOf(store).getResultIntent().getStringExtra("result"));
        File pack = new File(store.getFilesDir(), "Sticker/LovePack");
        String[] unpacked = pack.list();
        Arrays.sort(unpacked);
        // The folder holds three stickers and one thumbnail; list order is not fixed, so the names
        // are sorted first.
        assertEquals(Arrays.asList("sticker1.png", "sticker2.png", "sticker3.png", "thumb.png"), Arrays.asList(unpacked));

        // Hands the store's result to the editor, then lets the posted work run for 100 ms.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> shown = new ArrayList<>(editor.stickerArrayList);
        Collections.sort(shown);
        // Only the three sticker files reach the editor's list; thumb.png does not.
        assertEquals(Arrays.asList(new File(pack, "sticker1.png").getPath(), new File(pack, "sticker2.png").getPath(),
                new File(pack, "sticker3.png").getPath()), shown);
        assertEquals(3, editor.rvselect.getChildCount());

        // A second store opened from the editor leaves out the pack that is already downloaded.
        StickerStoreActivity again = showStore(Robolectric.buildActivity(StickerStoreActivity.class, tapMoreStickers(editor).intent).setup().get());
        assertEquals(Arrays.asList("Party Time"), shownPacks(again));
    }

    @Test
    public void aPackCutShortOrUnreachableLeavesNoHalfPackAndNoResult() throws Exception {
        byte[] zip = Files.readAllBytes(Paths.get("stubs/standin/data/stickers/LovePack.zip"));
        File cut = File.createTempFile("LovePack", ".zip");
        // ends inside the third sticker: the first two would unpack
        Files.write(cut.toPath(), Arrays.copyOf(zip, 500));
        Context context = RuntimeEnvironment.getApplication();
        // Today's date in yyyy/MM/dd goes next to the reply, so the store shows this cached list.
        // One entry's file URI points at the cut zip and the other at a ".gone" path that does not
        // exist.
        context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit()
                .putString("StickerDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date()))
                .putString("StickerResponse", "{\"flag\":true,\"data\":[{\"title\":\"Love Pack\",\"thumbnail\":\"\",\"assets\":\""
                        + cut.toURI() + "\",\"assets_size\":" + zip.length + "},{\"title\":\"Party Time\",\"thumbnail\":\"\",\"assets\":\""
                        + new File(cut.getPath() + ".gone").toURI() + "\",\"assets_size\":" + zip.length + "}]}")
                .commit();

        StickerStoreActivity store = showStore(Robolectric.buildActivity(StickerStoreActivity.class).setup().get());
        download(store, 0);

        // No folder remains, even though the first two stickers could have unpacked.
        assertFalse(new File(store.getFilesDir(), "Sticker/LovePack").exists());
        assertFalse(store.isFinishing());

        download(store, 1); // fails before anything is written
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        assertFalse(store.isFinishing());
    }

    @Test
    public void withNoCachedListAndNoNetworkShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both the active network info and every network leaves the store no connection
        // under either connectivity API.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();

        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();

        assertEquals(View.VISIBLE, store.nodatafound.getVisibility());
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
    }
}
