/*
 * Wraps one SharedPreferences file in typed getters and setters for ad unit IDs, policy and
 * app-list links, an update flag and a show counter. Setters write through storeString, which
 * reuses one Editor created in the constructor and calls apply, so each change is visible in
 * memory at once and reaches disk in the background. Getters read straight from sharedPref with a
 * default for each key, so no call order is needed beyond construction.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys live in one private preferences file, "WelvaTix". Renaming a key string here
 * leaves older stored values unreadable under the new name.
 */
public final class MyPreferenceManager {
    /**
     * Each key field holds the exact name stored in the file, and the constructor assigns them
     * all, so a new key needs an assignment there too.
     */
    private final String NADID;
    private final String OPENAD;
    private final String PRIVACYPOLICY;
    private final String TERMS;
    private final String MOREAPPS;
    private final String SHOWCOUNT;

    private final SharedPreferences sharedPref;
    /**
     * One Editor is shared by every store helper, and apply after each put persists what is
     * pending in that editor.
     */
    private final SharedPreferences.Editor editor;

    private final String BANNER;
    private final String INTERSTITAL;
    private final String RID;

    /**
     * A Context is needed only to open the preferences file, and all key names are bound before
     * any getter can run.
     */
    public MyPreferenceManager(Context mcontext) {
        this.mcontext = mcontext;
        this.sharedPref = mcontext.getSharedPreferences("WelvaTix", Context.MODE_PRIVATE);
        this.editor = this.sharedPref.edit();
        this.BANNER = "banner";
        this.INTERSTITAL = "interstital";
        this.NADID = "NADID";
        this.OPENAD = "openad";
        this.RID = "rid";
        this.PRIVACYPOLICY = "privacyPolicy";
        this.TERMS = "termsandcondition";
        this.MOREAPPS = "moreApps";
        this.SHOWCOUNT = "showCount";
    }

    private final String getString(String key) {
        return this.sharedPref.getString(key, "");
    }

    private final void storeBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.apply();
    }

    private final void storeInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.apply();
    }

    private final void storeLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.apply();
    }

    private final void storeString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.apply();
    }

    public final void setMoreApps(String moreApps) {
        storeString(this.MOREAPPS, moreApps);
    }

    public final String getMoreApps() {
        // When nothing is stored this falls back to a fixed developer-page URL prefix. A stored
        // empty string is returned as it is and is not replaced by the default.
        return this.sharedPref.getString(this.MOREAPPS, "https://play.google.com/store/apps/developer?id=");
    }

    public final void setTermsandCondition(String termsandCondition) {
        storeString(this.TERMS, termsandCondition);
    }

    public final String getTermsandCondition() {
        // Terms and privacy use the same fallback URL when nothing is stored.
        return this.sharedPref.getString(this.TERMS, "http://www.google.com");
    }

    public final void setPrivacyPolicy(String privacy) {
        storeString(this.PRIVACYPOLICY, privacy);
    }

    public final String getPrivacyPolicy() {
        return this.sharedPref.getString(this.PRIVACYPOLICY, "http://www.google.com");
    }

    public final void setnadId(String gAdId) {
        storeString(this.NADID, gAdId);
    }

    public final String nadId() {
        // Returns the stored ID, or null when the key was never written. openId, getGBannerID, fId
        // and rId follow the same null-default pattern.
        if (this.sharedPref.getString(this.NADID, null) != null) {
            return this.sharedPref.getString(this.NADID, null);
        }
        return null;
    }

    public final void setopenId(String gAdId) {
        storeString(this.OPENAD, gAdId);
    }

    public final String openId() {
        if (this.sharedPref.getString(this.OPENAD, null) != null) {
            return this.sharedPref.getString(this.OPENAD, null);
        }
        return null;
    }

    public final void setGBannerID(String gBannerID) {
        storeString(this.BANNER, gBannerID);
    }

    public final String getGBannerID() {
        if (this.sharedPref.getString(this.BANNER, null) != null) {
            return this.sharedPref.getString(this.BANNER, null);
        }
        return null;
    }

    public final void setfId(String interstitialId) {
        storeString(this.INTERSTITAL, interstitialId);
    }

    public final String fId() {
        if (this.sharedPref.getString(this.INTERSTITAL, null) != null) {
            return this.sharedPref.getString(this.INTERSTITAL, null);
        }
        return null;
    }
    public final void setrId(String gAdId) {
        storeString(this.RID, gAdId);
    }
    public final String rId() {
        if (this.sharedPref.getString(this.RID, null) != null) {
            return this.sharedPref.getString(this.RID, null);
        }
        return null;
    }

    public final boolean isAppUpdate() {
        // Defaults to true, so this reports true until some value has been stored through
        // setAppUpdate.
        return this.sharedPref.getBoolean("isAppUpdate", true);
    }

    public final void setAppUpdate(boolean appUpdate) {
        // Uses its own new Editor instead of the shared one, and apply still writes
        // asynchronously.
        SharedPreferences.Editor edito = this.sharedPref.edit();
        edito.putBoolean("isAppUpdate", appUpdate);
        edito.apply();
    }

    public final void setShowCount(int showCount) {
        SharedPreferences.Editor editor2 = this.sharedPref.edit();
        editor2.putInt(this.SHOWCOUNT, showCount);
        editor2.apply();
    }

    public final int getShowCount() {
        // Returns zero until setShowCount is first called.
        return this.sharedPref.getInt(this.SHOWCOUNT, 0);
    }

    private final Context mcontext;

    public final SharedPreferences getSharedPref() {
        return this.sharedPref;
    }

}
