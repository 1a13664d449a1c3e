/*
 * Holds a singleton whose setUpadDialog passes an activity to
 * AdsGlobalClassEveryTime.Companion.setAdShowDialog and swallows any Exception that call throws.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.dialog;

import android.app.Activity;

import com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.AdsGlobalClassEveryTime;

public final class Common {
    public static final Common INSTANCE = new Common();
    private Common() {
    }

    public final void setUpadDialog(Activity activity) {
        try {
            AdsGlobalClassEveryTime.Companion.setAdShowDialog(activity);
        } catch (Exception e) {

        }
    }
}
