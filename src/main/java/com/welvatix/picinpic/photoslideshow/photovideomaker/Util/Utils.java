/*
 * Holds static helpers and shared state for the video-making screens: working folders, a
 * connectivity check, recursive and threaded file deletion, a full reset of the current project,
 * per-theme image folders and cached server responses. Cached sticker, music and more-app
 * responses live in the USER_PREF preferences file beside a fetch date written by
 * getFormattedDate. Callers read that date back and pass it to checkIsCallAPI to decide whether to
 * fetch again. clearAllSelection removes files first and then resets the in-memory project state
 * kept on MyApplication.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.DownlaodSticker;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Service.ImageCreatorService;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker.StickerData;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String selectedText = "";
    public static int selectedPos = 0;
    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<>();

    /**
     * Built once when the class loads from whatever MyApplication.fileDir holds then; reassigning
     * APP_DIRECTORY later does not move TEMP_DIRECTORY, which is final.
     */
    public static File APP_DIRECTORY = new File(MyApplication.fileDir, "/" + "PIPEffectVideoMaker");
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, "/" + ".temp");

    /**
     * Minimum age in days of a cached response before checkIsCallAPI asks for a new fetch.
     */
    public static int API_CALL_INTERVAL = 1;

    static {
        // Runs on first use of the class; the mkdirs result is ignored, so the folder may still be
        // missing afterwards.
        if (!TEMP_DIRECTORY.exists()) {
            TEMP_DIRECTORY.mkdirs();
        }
    }

    /**
     * Returns true as soon as the active network is connected or connecting. When the active
     * network is absent or not connected, it scans all networks and accepts a WIFI or MOBILE entry
     * that is both connected and available; everything else yields false.
     */
    public static Boolean isOnline(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting() ||
                networkInfo != null && networkInfo.isConnected() &&
                        cm.getActiveNetworkInfo().isAvailable()) {
            return true;
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                // The probe does network I/O on the calling thread with a 3000 ms connect timeout,
                // and only a 200 response counts as online.
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com")
                        .openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo anInfo : info) {
                System.out.println("get network type :::" + anInfo.getTypeName());
                if (anInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    if (anInfo.isConnected() && anInfo.isAvailable()) {
                        return true;
                    }
                } else if (anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (anInfo.isConnected() && anInfo.isAvailable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives today's date as year/month/day with zero-padded month and day in the default time
     * zone; checkIsCallAPI parses this exact pattern, so the two must change together.
     */
    public static String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date());
    }

    /**
     * Running total of bytes counted by deleteFile across all calls; for a directory File.length()
     * is unspecified, so the total is approximate.
     */
    public static long mDeleteFileCount = 0;

    /**
     * Deletes depth first so a directory is already empty when its own delete runs; failures on
     * children are ignored. Returns true for null, false for a path that does not exist, otherwise
     * whether the top entry itself was removed, so a folder holding one undeletable file returns
     * false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return true;
        }
        boolean result = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                if (list != null && list.length > 0) {
                    for (File temp_file : list) {
                        Utils.deleteFile(temp_file);
                    }
                }
            }
            // mDeleteFileCount only grows here and is not reset by this method. deleteTempDir's
            // threads add to it at once.
            synchronized (Utils.class) {
                // The size is read before delete, after which length() would report 0.
                mDeleteFileCount += file.length();
            }
            result = file.delete();
        }
        return result;
    }

    public static class DeleteFileThread extends Thread {
        private final File child;

        public DeleteFileThread(File file) {
            this.child = file;
        }

        @Override
        public void run() {
            Utils.deleteFile(child);
        }
    }

    /**
     * Starts one thread per top-level entry of TEMP_DIRECTORY and returns without waiting, so
     * entries may still exist when it returns; the folder itself is kept.
     */
    public static void deleteTempDir() {
        if (TEMP_DIRECTORY != null) {
            File[] file_list = TEMP_DIRECTORY.listFiles();
            if (file_list != null) {
                for (File child : file_list) {
                    DeleteFileThread delete_thread = new DeleteFileThread(child);
                    delete_thread.start();
                }
            }
        }
    }

    /**
     * getImageDirectory creates the theme folder if absent, so a missing theme folder is created
     * and then deleted, and the result is whatever deleteFile reports.
     */
    public static boolean deleteThemeDir(String theme) {
        File file = getImageDirectory(theme);
        if (file == null) {
            return true;
        }
        return deleteFile(file);
    }

    public static void clearAllSelection() {
        // Each working folder loses only its direct children; File.delete fails on a non-empty
        // subfolder, so nested content survives.
        File lastvideos = new File(APP_DIRECTORY, ".lastvideos");
        if (lastvideos.exists()) {
            String[] children = lastvideos.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(lastvideos, children[i]).delete();
                }
            }
        }
        File copylastvideos = new File(APP_DIRECTORY, ".SelectedImageCopy");
        if (copylastvideos.exists()) {
            String[] children = copylastvideos.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(copylastvideos, children[i]).delete();
                }
            }
        }
        File new_temp = new File(APP_DIRECTORY, "new_temp");
        if (new_temp.exists()) {
            String[] children = new_temp.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(new_temp, children[i]).delete();
                }
            }
        }
        // selectedTheme must be non-null, since toString is called on it; getImageDirectory also
        // creates this folder if it is missing.
        File[] themeFiles = getImageDirectory(MyApplication.getInstance().selectedTheme.toString()).listFiles();
        if (themeFiles != null) {
            try {
                for (File themeFile : themeFiles) {
                    themeFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File selectedImage = new File(APP_DIRECTORY, ".SelectedImage");

        if (selectedImage.exists()) {
            String[] children = selectedImage.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(selectedImage, children[i]).delete();
                }
            }
        }

        // In-memory project state is reset after the file deletions, returning MyApplication lists
        // and flags to their start values.
        MyApplication.getInstance().videoImages.clear();
        MyApplication.getInstance().setMusicData(null);
        MyApplication.getInstance().isFromSdCardAudio = false;
        MyApplication.isBreak_servicess = false;
        MyApplication.isBreak = false;
        ImageCreatorService.isImageComplate = false;
        MyApplication.getInstance().isEditModeEnable = false;
        MyApplication.getInstance().getSelectedImages().clear();
        MyApplication.isStartVideoCreateService = false;

        File bitmApTemp = new File(APP_DIRECTORY, "bitmap_temp.png");
        File bgTemp = new File(APP_DIRECTORY, "bg1.png");
        if (bitmApTemp.exists()) {
            bitmApTemp.delete();
        }
        if (bgTemp.exists()) {
            bgTemp.delete();
        }
        MyApplication.getInstance().videoImages.clear();
    }

    public static File getImageDirectory(String theme) {
        // Folder named after the theme under Helper.getPath; a mkdirs failure is not reported, so
        // the returned folder may not exist.
        File dirPath = new File(Helper.getPath(MyApplication.getInstance().getApplicationContext()), theme);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return dirPath;
    }

    public static File getImageDirectory(String theme, int index) {
        // The index is zero-padded to three digits: 7 gives IMG_007, while 1234 gives IMG_1234.
        File dirPath = new File(getImageDirectory(theme), String.format("IMG_%03d", index));
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return dirPath;
    }

    /**
     * Counts sticker packs in the cached response whose folder is absent under
     * Glob.getStickerPath, the folder name being the title with spaces removed, so "Cute Cats" is
     * looked up as CuteCats. With nothing cached the stored value is "", which new JSONObject
     * rejects, so the method returns 1; a missing "data", "title" or other field does the same, so
     * 1 can mean an error as well as one pack to download. All packs present gives 0.
     */
    public static int getStickerList(Activity activity) {
        int count = 1;
        try {
            String content = Utils.getStickerResponse(activity);
            if (content != null) {
                JSONObject object = new JSONObject(content);
                List<DownlaodSticker> newStickerList = new ArrayList<DownlaodSticker>();
                JSONArray array = object.getJSONArray("data");

                for (int i = 0; i <= array.length() - 1; i++) {
                    JSONObject json = array.getJSONObject(i);

                    DownlaodSticker downlaodSticker = new DownlaodSticker(json.getString("title"),
                            json.getString("thumbnail"), json.getString("assets"),
                            json.getInt("assets_size"));
                    File file = new File(Glob.getStickerPath(activity) + "/" + json.getString("title").replaceAll(" ", ""));
                    downlaodSticker.setType("data");
                    if (!file.isDirectory()) {
                        newStickerList.add(downlaodSticker);
                    }
                }
                count = newStickerList.size();
            } else {
                count = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            count = 1;
        }
        return count;
    }

    /**
     * A separate preferences file from the default one used by Preferences; values here are
     * written with apply, which returns before the disk write.
     */
    private static final String PREF_NAME = "USER_PREF";

    /**
     * Date setters store today from getFormattedDate, and each date getter returns "" until its
     * setter has run, which checkIsCallAPI treats as due.
     */
    public static String getStickerResDate(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("StickerDate", "");
    }

    public static void setStickerResDate(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StickerDate", getFormattedDate());
        editor.apply();
    }

    public static String getStickerResponse(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("StickerResponse", "");
    }

    public static void setStickerResponse(Activity activity, String value) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("StickerResponse", value);
        editor.apply();
    }

    public static String getMusicResDate(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("MusicDate", "");
    }

    public static void setMusicResDate(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MusicDate", getFormattedDate());
        editor.apply();
    }

    public static String getMusicResponse(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("MusicRes", "");
    }

    public static void setMusicResponse(Activity activity, String value) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MusicRes", value);
        editor.apply();
    }

    public static String getMoreAppResDate(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("moreApp", "");
    }

    public static void setMoreAppResDate(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("moreApp", getFormattedDate());
        editor.apply();
    }

    public static String getMoreAppResponse(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("moreAppRes", "");
    }

    public static void setMoreAppResponse(Activity activity, String value) {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("moreAppRes", value);
        editor.apply();
    }

    /**
     * An empty date means never fetched and returns true; a null date throws. Otherwise the stored
     * day parses to its local midnight and the elapsed milliseconds are truncated to whole days,
     * so a date stored yesterday checked at 09:00 today gives 33 hours, 1 day, and true with
     * API_CALL_INTERVAL 1, while one stored today gives 0 and false. A future date gives a
     * negative count and false; an unparseable one returns true.
     */
    public static boolean checkIsCallAPI(String date) {
        boolean isCallAPI = false;
        if (date.equalsIgnoreCase("")) {
            isCallAPI = true;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            try {
                Date date1 = formatter.parse(date);
                Date date2 = new Date();
                long diff = date2.getTime() - date1.getTime();
                long days_ago = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                isCallAPI = days_ago >= API_CALL_INTERVAL;

            } catch (ParseException e) {
                isCallAPI = true;
                e.printStackTrace();
            }
        }
        return isCallAPI;
    }
}
