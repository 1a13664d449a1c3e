package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.NativeAdLoadListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp.admobCloseEvent;

/**
 * Banner, interstitial and native ads for every screen. The ad service here is the stand-in in
 * stubs/, which fills no ad, so each request answers its listener at once as a failed load: a
 * banner or native slot reports failure and is hidden, and an interstitial reports its close, so
 * the screen that waits on it moves on.
 */
public final class AdsGlobalClassEveryTime {

    public static final Companion Companion = new Companion();

    public void showBannerAd(Activity activity, admobCloseEvent listener, String bannerId, LinearLayout container) {
        listener.setFailed();
    }

    public void showIntrestrialAds(Activity activity, admobCloseEvent listener, String interstitialId) {
        listener.setFailed();
        listener.setAdmobCloseEvent();
    }

    public void showAndLoadGoogleNative(Activity activity, String nativeId, FrameLayout container, boolean large, int count, NativeAdListener listener) {
        listener.setNativeFailed();
    }

    public static final class Companion {
        private Activity adShowDialog;

        private Companion() {
        }

        /** The screen in front, on which the "showing ad" dialog would open. */
        public void setAdShowDialog(Activity activity) {
            adShowDialog = activity;
        }

        public Activity getAdShowDialog() {
            return adShowDialog;
        }

        public void loadGoogleNative(Activity activity, String nativeId, NativeAdLoadListener listener) {
            if (listener != null) {
                listener.setNativeFailed();
            }
        }

        public void loadbanner(Activity activity, String bannerId, admobCloseEvent listener) {
            if (listener != null) {
                listener.setFailed();
            }
        }

        public void loadInterstitialAds(Activity activity, String interstitialId) {
        }
    }
}
