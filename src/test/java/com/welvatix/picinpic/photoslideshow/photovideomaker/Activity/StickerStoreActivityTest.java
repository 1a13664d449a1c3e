package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreActivityTest {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Pack names of the rows the store shows (the ad placeholder row has no name). */
    static List<String> shownPacks(StickerStoreActivity store) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < store.storeRecyclerview.getChildCount(); i++) {
            CharSequence name = ((TextView) store.storeRecyclerview.getChildAt(i).findViewById(R.id.stickerName)).getText();
            if (name.length() > 0) {
                names.add(name.toString());
            }
        }
        return names;
    }

    static StickerStoreActivity openStore() throws InterruptedException {
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        waitFor(() -> store.storeRecyclerview.getChildCount() > 0);
        return store;
    }

    /** Taps a row and confirms; waits for the download task to end. */
    static void download(StickerStoreActivity store, int row) throws InterruptedException {
        store.storeRecyclerview.getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        waitFor(() -> store.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadsAServedPackIntoItsFolderAndListsItNoMore() throws Exception {
        StickerStoreActivity store = openStore();
        assertEquals(Arrays.asList("Love Pack", "Party Time"), shownPacks(store));

        download(store, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals("LovePack", shadowOf(store).getResultIntent().getStringExtra("result"));
        String[] unpacked = new File(store.getFilesDir(), "Sticker/LovePack").list();
        Arrays.sort(unpacked);
        assertEquals(Arrays.asList("sticker1.png", "sticker2.png", "sticker3.png", "thumb.png"), Arrays.asList(unpacked));

        assertEquals(Arrays.asList("Party Time"), shownPacks(openStore()));
    }

    @Test
    public void aPackCutShortLeavesNoHalfPackAndNoResult() throws Exception {
        byte[] zip = Files.readAllBytes(Paths.get("stubs/standin/data/stickers/LovePack.zip"));
        File cut = File.createTempFile("LovePack", ".zip");
        // ends inside the third sticker: the first two would unpack
        Files.write(cut.toPath(), Arrays.copyOf(zip, 500));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit()
                .putString("StickerDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date()))
                .putString("StickerResponse", "{\"flag\":true,\"data\":[{\"title\":\"Love Pack\",\"thumbnail\":\"\",\"assets\":\""
                        + cut.toURI() + "\",\"assets_size\":" + zip.length + "}]}")
                .commit();

        StickerStoreActivity store = openStore();
        download(store, 0);

        assertFalse(new File(store.getFilesDir(), "Sticker/LovePack").exists());
        assertFalse(store.isFinishing());
    }

    @Test
    public void withNoCachedListAndNoNetworkShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();

        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();

        assertEquals(View.VISIBLE, store.nodatafound.getVisibility());
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
    }
}
