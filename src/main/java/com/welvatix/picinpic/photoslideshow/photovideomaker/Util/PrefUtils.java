/*
 * Static helpers over one private SharedPreferences file named "Wallpaper", storing and reading
 * int, String and boolean values by key. Each put gets a fresh editor, keeps it in the static
 * editor field, writes one value and commits synchronously. Each get returns a fixed default when
 * the key is missing.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static final String MyPREFERENCES = "Wallpaper";
    public static final String PRF_IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static final String PRF_LANGUAGE = "Language";
    public static final String PRF_NEW_USER = "is_newuser";
    public static final String PRF_RATE = "rate";
    /**
     * Holds whichever editor the latest put call created. No method reads an earlier one.
     */
    public static SharedPreferences.Editor editor;

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferenceEditor(Context context) {
        return getPreference(context).edit();
    }

    /**
     * commit blocks until the value is written, and its boolean result is discarded. A null
     * intValue throws NullPointerException on unboxing.
     */
    public static void putIntPreference(Context context, String prefKey, Integer intValue) {
        editor = getPreferenceEditor(context);
        editor.putInt(prefKey, intValue);
        editor.commit();
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 reads the same as no value.
     */
    public static int getIntPreference(Context context, String prefKey) {
        return getPreference(context).getInt(prefKey, -1);
    }

    public static void putStringPreference(Context context, String prefKey, String stringValue) {
        editor = getPreferenceEditor(context);
        editor.putString(prefKey, stringValue);
        editor.commit();
    }

    public static String getStringPreference(Context context, String prefKey) {
        return getPreference(context).getString(prefKey, null);
    }

    public static void putBooleanPreference(Context context, String prefKey, Boolean boolValue) {
        editor = getPreferenceEditor(context);
        editor.putBoolean(prefKey, boolValue);
        editor.commit();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBooleanPreference(Context context, String prefKey) {
        return getPreference(context).getBoolean(prefKey, false);
    }
}
