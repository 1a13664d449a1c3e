/*
 * Checks the home screen's update handling, the more-apps screen and the back-button exit dialog.
 * A helper stores an update reply in Preferences and sets Glob.showUpdate before starting home, so
 * each case picks a layout from the stored status and version code; assertScreens checks which
 * layout is visible and assertOpens checks the next view intent's URL. The more-apps test launches
 * through AppRun, checks the served app list on the exit screen, then empties the list to reach
 * the developer page. The back test catches System.exit with a temporary SecurityManager.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Glob;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Its value matters only as the data the update buttons' view intents must carry.
     */
    private static final String UPDATE_URL = "https://example.invalid/update";

    /** Home as it opens after the splash stored this update reply (installed versionCode is 8). */
    private static HomeActivity homeAfterUpdateReply(String versionCode, String status) {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setapi_truee("true");
        preferences.setPRE_version_code(versionCode);
        preferences.setPRE_status(status);
        preferences.setPRE_url(UPDATE_URL);
        // The status is appended so each case's text differs; status 2, for example, shows
        // "message 2".
        preferences.setPRE_message1("message " + status);
        Glob.showUpdate = true;
        return (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * Expected visibilities in order: the main layout, the soft-update screen and the hard-update
     * screen.
     */
    private static void assertScreens(Activity home, int main, int newApp, int hard) {
        assertEquals(main, home.findViewById(R.id.rl_mainlayout).getVisibility());
        assertEquals(newApp, home.findViewById(R.id.rl_newApp_apdate).getVisibility());
        assertEquals(hard, home.findViewById(R.id.rl_hard_apdate).getVisibility());
    }

    private static void assertOpens(Activity from, String url) {
        // Consumes the next started activity, so calls in a row check separate intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void updateStatusChoosesTheScreen() {
        // Served version 9 over installed 8 with status 1: the soft-update screen replaces the
        // main layout.
        HomeActivity home = homeAfterUpdateReply("9", "1");
        assertScreens(home, View.GONE, View.VISIBLE, View.GONE);
        assertEquals("message 1", ((TextView) home.findViewById(R.id.tv_bottom_new_update)).getText().toString());
        home.findViewById(R.id.ll_bottom_new_update).performClick();
        assertOpens(home, UPDATE_URL);

        // Status 2 selects the hard-update screen, whose button also opens the update link.
        home = homeAfterUpdateReply("9", "2");
        assertScreens(home, View.GONE, View.GONE, View.VISIBLE);
        assertEquals("message 2", ((TextView) home.findViewById(R.id.tv_bottom_hard_update)).getText().toString());
        home.findViewById(R.id.ll_bottom_hard_update).performClick();
        assertOpens(home, UPDATE_URL);

        // Status 3 keeps the main layout and shows an optional dialog instead; its update button
        // dismisses it and opens the link.
        home = homeAfterUpdateReply("9", "3");
        assertScreens(home, View.VISIBLE, View.GONE, View.GONE);
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        assertEquals("message 3", ((TextView) optional.findViewById(R.id.tv_rate_text_optional)).getText().toString());
        optional.findViewById(R.id.tv_rate_update).performClick();
        assertFalse(optional.isShowing());
        assertOpens(home, UPDATE_URL);

        // The installed version is the served one: no update screen and no dialog.
        home = homeAfterUpdateReply("8", "3");
        assertScreens(home, View.VISIBLE, View.GONE, View.GONE);
        // The same dialog object as in the previous case means no new dialog was created.
        assertSame(optional, ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsShowsTheServedAppsOrTheDeveloperPage() {
        // Starts from an empty static list, which the launch is expected to fill with the served
        // apps.
        MyApplication.arrayList = new ArrayList<>();
        Activity home = AppRun.next(AppRun.launch(), 30000);
        // Served links are relative to the MAIN_BASE_URL system property, so the expected URLs are
        // built from it.
        String base = System.getProperty("MAIN_BASE_URL");

        ArrayList<View> button = new ArrayList<>();
        // The button is located by its visible text rather than by an id.
        home.getWindow().getDecorView().findViewsWithText(button, "More Apps", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        Activity exit = AppRun.start(shadowOf(home).getNextStartedActivity());
        assertTrue(exit instanceof ExitActivity);

        assertEquals("Photo Collage", ((TextView) exit.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals("4.5", ((TextView) exit.findViewById(R.id.txtRating)).getText().toString());
        assertEquals("Frames and grids for your photos.", ((TextView) exit.findViewById(R.id.tv_discription)).getText().toString());
        ImageView logo = exit.findViewById(R.id.app_logo);
        // Waits, with a limit of 20000, until the logo has a drawable before clicking the header.
        AppRun.waitFor(() -> logo.getDrawable() != null, 20000);
        exit.findViewById(R.id.lv_root).performClick();
        assertOpens(exit, base + "files/collage.html");

        GridView grid = exit.findViewById(R.id.gridview);
        // Two served apps fill the grid; getView(1) builds the second cell directly from the
        // adapter, without a layout pass.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Video Editor", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        cell.performClick();
        assertOpens(exit, base + "files/editor.html");

        // With the list empty again, the same button falls back to a view intent for the
        // developer's store page instead of the exit screen.
        MyApplication.arrayList = new ArrayList<>();
        button.get(0).performClick();
        assertOpens(home, "https://play.google.com/store/apps/developer?id=Example+Studio");
    }

    @Test
    public void backDialogCancelsOrExits() {
        // Equal versions show neither update screen nor dialog, so the latest dialog after back is
        // the exit dialog.
        HomeActivity home = homeAfterUpdateReply("8", "0");
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad stand-in has no native ad, so its slot is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.nativeAdll).getVisibility());
        // Cancel closes the dialog and leaves home running.
        dialog.findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        // A one-element array lets the anonymous manager record the exit status; -1 means exit was
        // never called.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Exit ends the process with System.exit(0); the test JVM must survive it.
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks allow everything, so only exit is intercepted and setting the
            // previous manager back is not blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status and throws, so System.exit unwinds into the catch below
                // instead of stopping the JVM.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            exitDialog.findViewById(R.id.txtExit).performClick();
            // Reached only if the click returned without calling exit.
            fail("Exit did not end the process");
        } catch (SecurityException expected) {
            assertNotNull(expected);
        } finally {
            // Restoring in finally keeps later tests free of this manager even when an assertion
            // fails.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        // Both hold after the throw, so home was finished and the dialog dismissed before exit was
        // called.
        assertTrue(home.isFinishing());
        assertFalse(exitDialog.isShowing());
    }
}
