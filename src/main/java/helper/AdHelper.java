package helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;

/**
 * Interstitial for the online music list: loads and shows it through AdsGlobalClassEveryTime on
 * the screen in front (followed through the activity lifecycle). Does nothing while no screen is
 * known; the caller never waits for it.
 */
public class AdHelper {
    private static AdHelper instance;
    private Activity activity;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
            MyApplication.getInstance().registerActivityLifecycleCallbacks(instance.tracker);
        }
        return instance;
    }

    public void loadAd() {
        if (activity != null) {
            AdsGlobalClassEveryTime.Companion.loadInterstitialAds(activity, new MyPreferenceManager(activity).fId());
        }
    }

    public void showAd() {
        if (activity != null) {
            new AdsGlobalClassEveryTime().showIntrestrialAds(activity, new admobCloseEvent() {
                @Override
                public void setAdmobCloseEvent() {
                }

                @Override
                public void setSuccess() {
                }

                @Override
                public void setFailed() {
                }
            }, new MyPreferenceManager(activity).fId());
        }
    }

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity a) {
            activity = a;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (activity == a) {
                activity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };
}
