/*
 * Keeps app-wide settings in the default SharedPreferences file through one lazily created shared
 * instance, with a setter and getter per key. Each setter opens its own editor and calls commit,
 * so the value is written before the call returns. String getters yield "" and the boolean getter
 * yields false for a key that was never stored. Callers are expected to go through getInstance,
 * though the public constructor lets them make extra instances that read and write the same file.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * Holds the instance handed out by getInstance; it is public and non-final, so any code can
     * replace or clear it.
     */
    public static Preferences store;
    private SharedPreferences pref;

    /**
     * Key names stored in the preferences file; renaming one makes values saved under the old name
     * unreachable.
     */
    private String PRE_id = "id";
    private String PRE_app_id = "app_id";
    private String PRE_status = "status";
    private String PRE_url = "url";
    private String PRE_version_code = "version_code";
    private String PRE_newappupdate = "PRE_newappupdate";

    private String PRE_message1 = "message1";
    private String PRE_message2 = "message2";
    private String PRE_message3 = "message3";

    private String appOpenID = "appOpenID";


    private String Inter = "Inter";
    private String banner = "banner";
    private String Google_Rewarded_Video = "Google_Rewarded_Video";
    private String Google_Native = "Google_Native";


    private String api_truee = "api_truee";

    public Preferences(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context, since
     * only the SharedPreferences obtained on that first call is kept.
     */
    public static Preferences getInstance(Context context) {
        if (store == null) {
            store = new Preferences(context);
        }
        return store;
    }


    public void setBanner(String name) {
        // commit blocks until the write finishes and its success flag is dropped, so a failed
        // write goes unnoticed by the caller.
        pref.edit().putString(banner, name).commit();
    }

    public String geBanner() {
        // A key never set and a key set to "" both read back as the empty string, so callers
        // cannot tell them apart.
        return pref.getString(banner, "");
    }

    public void setInter(String name) {
        pref.edit().putString(Inter, name).commit();
    }

    public String geInter() {
        return pref.getString(Inter, "");
    }

    public void setGoogle_Rewarded_Video(String name) {
        pref.edit().putString(Google_Rewarded_Video, name).commit();
    }

    public String geGoogle_Rewarded_Video() {
        return pref.getString(Google_Rewarded_Video, "");
    }

    public void setGoogle_Native(String name) {
        pref.edit().putString(Google_Native, name).commit();
    }

    public String geGoogle_Native() {
        return pref.getString(Google_Native, "");
    }

    public void setappOpenID(String name) {
        pref.edit().putString(appOpenID, name).commit();
    }

    public String geappOpenID() {
        return pref.getString(appOpenID, "");
    }


    public void setPRE_id(String name) {
        pref.edit().putString(PRE_id, name).commit();
    }

    public String getPRE_id() {
        return pref.getString(PRE_id, "");
    }

    public void setPRE_app_id(String name) {
        pref.edit().putString(PRE_app_id, name).commit();
    }

    public String getPRE_app_id() {
        return pref.getString(PRE_app_id, "");
    }

    public void setPRE_status(String name) {
        pref.edit().putString(PRE_status, name).commit();
    }

    public String getPRE_status() {
        return pref.getString(PRE_status, "");
    }

    public void setPRE_url(String name) {
        pref.edit().putString(PRE_url, name).commit();
    }

    public String getPRE_url() {
        return pref.getString(PRE_url, "");
    }

    public void setPRE_version_code(String name) {
        pref.edit().putString(PRE_version_code, name).commit();
    }

    public String getPRE_version_code() {
        return pref.getString(PRE_version_code, "");
    }

    public void setPRE_newappupdate(boolean name) {
        pref.edit().putBoolean(PRE_newappupdate, name).commit();
    }

    public boolean getPRE_newappupdate() {
        return pref.getBoolean(PRE_newappupdate, false);
    }

    public void setPRE_message1(String name) {
        pref.edit().putString(PRE_message1, name).commit();
    }

    public String getPRE_message1() {
        return pref.getString(PRE_message1, "");
    }

    public void setapi_truee(String name) {
        pref.edit().putString(api_truee, name).commit();
    }

    public String getapi_truee() {
        return pref.getString(api_truee, "");
    }


}
