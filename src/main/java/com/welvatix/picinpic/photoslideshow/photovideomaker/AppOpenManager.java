/*
 * Shows an app-open ad each time the whole process returns to the foreground, and keeps one loaded
 * ad ready for the next time. The constructor registers the object in two ways. As an activity
 * lifecycle callback it tracks the latest started or resumed activity, which the ad is shown on.
 * As a process lifecycle observer, each ON_START calls showAdIfAvailable. A loaded ad counts as
 * usable for four hours; dismissing it clears it and fetchAd loads a replacement with the unit id
 * read from MyPreferenceManager.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.MyPreferenceManager;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {


    /**
     * Static, so every instance shares it; it is set once the ad reports it is on screen and
     * cleared on dismissal, so a further ON_START does not show a second ad over the first.
     */
    private static boolean isShowingAd = false;
    /**
     * Changes on each activity start and resume, and becomes null on any activity destroy, so it
     * can be null between activities.
     */
    private Activity currentActivity;
    private final MyApplication myapplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Wall-clock milliseconds when appOpenAd was stored; together with appOpenAd it decides
     * isAdAvailable.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myapplication) {
        this.myapplication = myapplication;
        this.myapplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The process lifecycle sends ON_START when the app as a whole becomes visible, not for every
     * activity, so this runs on launch and on each return from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad is cleared before fetchAd, because fetchAd returns at
                            // once while isAdAvailable is still true.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Either an ad is on screen or no fresh ad exists; fetchAd returns immediately in the
            // first case when the held ad is still fresh, so in practice this loads only when none
            // is held.
            fetchAd();
        }
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return new AdRequest(builder);
    }

    /**
     * Checks whether the ad was loaded less than the given number of hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded five hours ago gives 18,000,000 ms, which is not below 3,600,000 ×
        // 4 = 14,400,000, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Storing the ad and stamping loadTime together starts its four-hour
                        // window.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        Log.e("onAdFailedToLoad", "====>>>>load");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("onAdFailedToLoad", "====>>>>" + loadAdError.getMessage());
                    }
                };

        AdRequest request = getAdRequest();

        MyPreferenceManager preferenceManager = new MyPreferenceManager(currentActivity);
        // With no stored unit id nothing is requested and appOpenAd stays null, so every later
        // show attempt falls through to another fetch.
        if (preferenceManager.openId() != null) {
            AppOpenAd.load(
                    myapplication, preferenceManager.openId(), request,
                    loadCallback);
        }

    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Four hours is the freshness limit; an older ad is treated as absent and replaced on the
        // next fetch.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for any destroyed activity, not only the one currently held.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
