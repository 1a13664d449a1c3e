/*
 * Starts the app from its launcher and follows the splash screen until it reaches HomeActivity. It
 * then checks that the ad IDs, show count and policy links from the settings reply were stored
 * through MyPreferenceManager, and that the more-apps reply filled MyApplication.arrayList with
 * three entries. The second test points the server at temporary folders through the standin.data
 * system property. It checks that a missing reply, a reply without its flag and a reply that is
 * not JSON all still reach the home screen.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherReachesHomeWithTheServedSettings() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);

        // The 30 s limit is real time, spent idling the main looper until the splash starts
        // another screen.
        Activity home = AppRun.next(splash, 30000);

        assertTrue(home instanceof HomeActivity);
        MyPreferenceManager settings = new MyPreferenceManager(home);
        assertEquals("stand-in-banner", settings.getGBannerID());
        assertEquals("stand-in-native", settings.nadId());
        assertEquals("stand-in-interstitial", settings.fId());
        assertEquals("stand-in-rewarded", settings.rId());
        assertEquals("stand-in-app-open", settings.openId());
        assertEquals(2, settings.getShowCount());
        // The policy and terms links are MAIN_BASE_URL, read from the system property, with the
        // file path added after it.
        assertEquals(System.getProperty("MAIN_BASE_URL") + "files/privacy.html", settings.getPrivacyPolicy());
        assertEquals(System.getProperty("MAIN_BASE_URL") + "files/terms.html", settings.getTermsandCondition());
        assertEquals(3, MyApplication.arrayList.size());
    }

    /** The screen that follows the splash while the stand-in answers from the folder. */
    private static Activity afterSplash(Path data) {
        // The property is cleared in finally, so a launch that fails does not leave later launches
        // reading this folder.
        System.setProperty("standin.data", data.toString());
        // what the Home before this one started (its permission requests) is not the splash's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            return AppRun.next(AppRun.launch(), 30000);
        } finally {
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void failedOrBrokenRepliesStillReachHome() throws Exception {
        // The settings reply's path inside a data folder, used both to copy the reply and to
        // overwrite it.
        String settings = "apps/com_welvatix_picinpic_photoslideshow_photovideomaker.json";
        // the server answers "not found" to both requests
        assertTrue(afterSplash(Files.createTempDirectory("standin")) instanceof HomeActivity);

        // a more-apps reply without its flag; the settings are still applied
        Path noFlag = Files.createTempDirectory("standin");
        Files.createDirectories(noFlag.resolve("apps"));
        // Copies the real settings reply, so in this case only the more-apps reply differs.
        Files.copy(Paths.get("stubs/standin/data", settings), noFlag.resolve(settings));
        Files.writeString(noFlag.resolve("Get_More_App.json"), "{\"data\":[]}");
        Activity home = afterSplash(noFlag);
        assertTrue(home instanceof HomeActivity);
        assertEquals("stand-in-banner", new MyPreferenceManager(home).getGBannerID());

        // a settings reply that is not JSON
        Files.writeString(noFlag.resolve(settings), "not json");
        // Reuses the folder from the case above, with only the settings reply replaced.
        assertTrue(afterSplash(noFlag) instanceof HomeActivity);
    }
}
