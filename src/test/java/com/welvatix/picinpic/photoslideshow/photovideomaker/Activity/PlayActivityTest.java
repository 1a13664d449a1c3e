/*
 * Tests the video player screen. Setup makes external storage the parent of DCIM and re-creates
 * the app's FileProvider after clearing its static root cache, so content URIs for the test clips
 * resolve. The play helper starts the activity with a clip path and, optionally, the creations
 * flag; assertSharesFile checks that a send intent carries video and queries the provider with its
 * URI to confirm the file's name and size. The tests cover playing and sharing from creations, the
 * rating dialog and return home after an export, and sharing to the messaging app both when it
 * resolves and when it cannot.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.EasyFileProvider;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * The host's storage as on a device: DCIM inside the external storage root (Robolectric keeps
     * them in separate folders). FileProvider keeps its roots in a static cache, which outlives the
     * app of an earlier test: start from a fresh provider.
     */
    @Before
    public void deviceStorageAndFreshFileProvider() throws Exception {
        // DCIM's parent becomes the external root, so clip paths under DCIM fall inside the
        // external folder the provider maps.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Reflection reaches the private static field; clearing it drops roots cached for an
        // earlier test's application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Looks up the provider info by the authority declared in the manifest and runs onCreate,
        // attaching the provider to that authority.
        Robolectric.buildContentProvider(EasyFileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.welvatix.picinpic.photoslideshow.photovideomaker.fileprovider", 0));
    }

    /**
     * The creations flag is a boolean extra under the key craetion; without it the activity starts
     * as if straight after an export.
     */
    static PlayActivity play(File clip, boolean fromCreations) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("path", clip.getAbsolutePath());
        if (fromCreations) {
            intent.putExtra("craetion", true);
        }
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    /**
     * A query with a null projection returns the OpenableColumns, whose display name and size must
     * match the clip on disk.
     */
    static void assertSharesFile(Intent share, File clip) throws Exception {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // the provider answers for that very file
        try (Cursor shared = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(clip.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(clip.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void playsAndSharesACreation() throws Exception {
        // A clip made by the creation tests' helper, stamped with the current time.
        File clip = CreationActivityTest.video("PIP_Video_play.mp4", System.currentTimeMillis());
        PlayActivity play = play(clip, true);
        assertEquals(clip.getAbsolutePath(), ((JCVideoPlayerStandard) play.findViewById(R.id.video_view_lib)).url);
        // Opened from creations, the screen shows no rating dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Share wraps the send intent in a chooser, so the inner EXTRA_INTENT is the one checked.
        play.findViewById(R.id.ivshare).performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), clip);

        play.findViewById(R.id.ivback).performClick();
        assertTrue(play.isFinishing());
        // Back from creations only finishes the screen; it starts nothing.
        assertEquals(null, shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void afterExportAsksForARatingAndBackGoesHome() throws Exception {
        File clip = CreationActivityTest.video("PIP_Video_made.mp4", System.currentTimeMillis());
        // Without the creations flag the rating dialog is showing as soon as setup ends.
        PlayActivity play = play(clip, false);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.bt_rate).performClick();
        Intent store = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + play.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
        // After rating, the flag PlayActivity stores and getRateasBoolean reads is false.
        assertFalse(PlayActivity.getRateasBoolean(play));

        play.findViewById(R.id.ivback).performClick();
        // Back after an export starts home before finishing.
        assertEquals(HomeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }

    @Test
    public void sharesToWhatsappOrSaysItIsMissing() throws Exception {
        File clip = CreationActivityTest.video("PIP_Video_wa.mp4", System.currentTimeMillis());
        PlayActivity play = play(clip, true);
        play.findViewById(R.id.lv_whatsapp).performClick();
        Intent share = shadowOf(play).getNextStartedActivity();
        // The send intent targets the messaging app's package directly and carries a promotional
        // text with the store link.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("I Created This Amazing Video With PIP Video Maker :https://play.google.com/store/apps/details?id=com.welvatix.picinpic.photoslideshow.photovideomaker",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertSharesFile(share, clip);

        // With activity checks on, starting an intent that no installed activity resolves throws,
        // as on a device without the app; the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        play.findViewById(R.id.lv_whatsapp).performClick();
        // Runs pending main-thread work so the posted toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp Not installed..", ShadowToast.getTextOfLatestToast());
    }
}
