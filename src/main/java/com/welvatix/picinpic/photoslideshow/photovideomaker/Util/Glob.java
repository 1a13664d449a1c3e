/*
 * Builds folder paths for downloads, online music, stickers and theme zips, creating each folder
 * on first use, and keeps a few static values shared across screens.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.io.File;

public class Glob {
    public static boolean showUpdate = true;
    public static long track_duration;
    public static String zipPath;

    /**
     * The download folder sits at the external storage root, named by a string resource; mkdir
     * makes only the last level and its result is ignored, so the path returns even if creation
     * fails.
     */
    public static String getDownloadDirectoryPath(Activity activity) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.download_directory));
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Like the other path getters here, the result always ends with a separator, so a bare file
     * name can be appended directly.
     */
    public static String getOnlineMusicPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "OnlineMusic");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getStickerPath(Activity activity) {
        File file = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "Sticker");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    public static String getZipPath(Activity activity) {
        File file = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "Theme_Zip");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }
}
