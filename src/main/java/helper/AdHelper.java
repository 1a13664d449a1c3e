package helper;

import android.app.Activity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;

/**
 * Interstitial for the online music list: loads and shows it through AdsGlobalClassEveryTime on
 * the screen that the ads remember as in front. The caller never waits for it.
 */
public class AdHelper {
    private static AdHelper instance;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void loadAd() {
        AdsGlobalClassEveryTime.Companion.loadInterstitialAds(front(), new MyPreferenceManager(MyApplication.getInstance()).fId());
    }

    public void showAd() {
        new AdsGlobalClassEveryTime().showIntrestrialAds(front(), new admobCloseEvent() {
            @Override
            public void setAdmobCloseEvent() {
            }

            @Override
            public void setSuccess() {
            }

            @Override
            public void setFailed() {
            }
        }, new MyPreferenceManager(MyApplication.getInstance()).fId());
    }

    private static Activity front() {
        return AdsGlobalClassEveryTime.Companion.getAdShowDialog();
    }
}
