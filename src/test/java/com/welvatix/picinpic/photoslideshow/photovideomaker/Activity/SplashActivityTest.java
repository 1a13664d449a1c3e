package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AppRun;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherReachesHomeWithTheServedSettings() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity home = AppRun.next(splash, 30000);

        assertTrue(home instanceof HomeActivity);
        MyPreferenceManager settings = new MyPreferenceManager(home);
        assertEquals("stand-in-banner", settings.getGBannerID());
        assertEquals("stand-in-native", settings.nadId());
        assertEquals("stand-in-interstitial", settings.fId());
        assertEquals("stand-in-rewarded", settings.rId());
        assertEquals("stand-in-app-open", settings.openId());
        assertEquals(2, settings.getShowCount());
        assertEquals(System.getProperty("MAIN_BASE_URL") + "files/privacy.html", settings.getPrivacyPolicy());
        assertEquals(System.getProperty("MAIN_BASE_URL") + "files/terms.html", settings.getTermsandCondition());
        assertEquals(3, MyApplication.arrayList.size());
    }
}
