/*
 * Application subclass that holds app-wide state for the video maker and sets up ads and folders
 * at process start. It keeps a singleton reference and the current image selection, with a
 * per-image counter kept in step on add and remove. It also holds the chosen music, a duration
 * value, several static flags and counts, and a theme name persisted in SharedPreferences.
 * onCreate stores the instance, starts the mobile ads SDK and creates the AppOpenManager, then
 * creates a temp folder in private storage and an output folder under DCIM. replaceOPFolder moves
 * files from a folder at the external storage root into that output folder by copy-then-delete,
 * removing the old folder once it is empty.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.THEMES;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.AppsModel;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Music.MusicData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import o5.j2_2;
import o5.k2_2;
import o5.m2_2;
import o5.n2_2;
import o5.p_2;

import app.ads.gr;
import app.ads.mz;
import app.ads.np;
import app.ads.q70;
import app.ads.y70;
import app.ads.yp;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    public int min_pos = Integer.MAX_VALUE;
    public static File fileDir;
    /**
     * The same ImageData may appear more than once; its imageCount tracks how many times, through
     * addSelectedImage and removeSelectedImage.
     */
    private ArrayList<ImageData> selectedImages = new ArrayList<>();
    private ArrayList<String> selectedImagesCopy = new ArrayList<>();
    public ArrayList<String> videoImages = new ArrayList<>();
    public THEMES selectedTheme = THEMES.ALL_SPD;
    private MusicData musicData;
    public static File TEMP;
    public static File OUTPUT_DIRECTORY;
    public static ArrayList<AppsModel> arrayList = new ArrayList<>();
    public static int musicShowNativeCount = 7;
    public static int storeNativeCount = 3;
    public static int creationNativeCount = 6;
    public static boolean isStartVideoCreateService = false, isBreak = false, isBreak_servicess = false;
    public static int selectedMask = 0;

    /**
     * Default 2.5, read and changed only through getSecond and setSecond.
     */
    private float second = 2.5f;
    public boolean isEditModeEnable = false, isFromPro = false, isFromSdCardAudio = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for everything that runs later in onCreate.
        instance = this;
        initAdmob();
        fileDir = getBaseContext().getFilesDir();
        TEMP = new File(getFilesDir(), "PIP_Video_Maker");
        // The mkdirs result is ignored; an existing folder is simply kept.
        TEMP.mkdirs();
        initDirectory();
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    private void initDirectory() {
        OUTPUT_DIRECTORY = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PIP_Video_Maker");
        if (!OUTPUT_DIRECTORY.exists()) {
            OUTPUT_DIRECTORY.mkdirs();
        }
    }

    /**
     * Needs onCreate to have run, since OUTPUT_DIRECTORY is read at once for the log line and as
     * the destination.
     */
    public static void replaceOPFolder(Activity activity) {
        File oldFolder = new File(Environment.getExternalStorageDirectory(), "PIP_Video_Maker");
        Log.e("TAG", "adkashdkjsahdjsa ==> source :: " + oldFolder.getAbsolutePath() + " ==> dest :: " + OUTPUT_DIRECTORY.getAbsolutePath());
        if (oldFolder.exists()) {
            File[] listFiles = oldFolder.listFiles();
            if (listFiles != null) {
                Log.e("Sadsadsahdjsad", " ==== " + listFiles.length);
                // Each entry is moved separately, so one failure does not stop the rest; a
                // subdirectory cannot be opened by FileInputStream and stays behind.
                for (int i = 0; i < listFiles.length; i++) {
                    moveFile(activity, oldFolder.getAbsolutePath(), listFiles[i].getName(), OUTPUT_DIRECTORY.getAbsolutePath());
                }
                // The folder is listed again after the moves; it is deleted only when no entry is
                // left, so files that failed to move keep their folder.
                File[] listFiles2 = oldFolder.listFiles();
                if (listFiles2 == null || listFiles2.length <= 0) {
                    oldFolder.delete();
                }
            }
        }
    }

    private static void moveFile(Activity activity, String sourceDir, String fileName, String destDir) {
        InputStream fileInputStream;
        OutputStream fileOutputStream;
        Log.e("asdjsalkdjsakdsa", " [==== " + sourceDir + " ==== " + fileName + " ==== " + destDir);
        try {
            File file = new File(destDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The source and destination keep the same file name, so an existing file of that name
            // in the destination is overwritten.
            fileInputStream = new FileInputStream(sourceDir + "/" + fileName);
            fileOutputStream = new FileOutputStream(destDir + "/" + fileName);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                // Only the count returned by read is written, since the last chunk is usually
                // short; a 2,500-byte file goes as 1,024, 1,024 and 452.
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            // The source is deleted only after the copy is flushed and closed, so a failed copy
            // never loses the original.
            new File(sourceDir + "/" + fileName).delete();
            return;
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
            return;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            // The partial copy goes; the source stays for a later try.
            new File(destDir + "/" + fileName).delete();
            return;
        }
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        // Any music set here is marked as not from the SD card; a caller must set
        // isFromSdCardAudio afterwards to mark it otherwise.
        isFromSdCardAudio = false;
        this.musicData = musicData;
    }

    public void addSelectedImage(ImageData imageData) {
        this.selectedImages.add(imageData);
        imageData.imageCount++;
    }

    public void addSelectedImageCopy(String path) {
        this.selectedImagesCopy.add(path);
    }

    public void removeSelectedImage(int i) {
        // Indexes at or past the end are ignored; a valid removal lowers that image's counter to
        // match.
        if (i < this.selectedImages.size()) {
            this.selectedImages.remove(i).imageCount--;
        }
    }

    public ArrayList<ImageData> getSelectedImages() {
        // The live list is returned, so callers that change it directly bypass the imageCount
        // bookkeeping.
        return this.selectedImages;
    }

    public ArrayList<String> getSelectedImagesCopy() {
        return this.selectedImagesCopy;
    }

    public void initArray() {
        // A new list replaces the field, so references taken earlier keep their old contents.
        this.videoImages = new ArrayList<>();
    }

    public String getCurrentTheme() {
        // Falls back to ALL_SPD's name when nothing has been saved.
        return getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", THEMES.ALL_SPD.toString());
    }

    public void setCurrentTheme(String str) {
        SharedPreferences.Editor edit = getSharedPreferences("theme", MODE_PRIVATE).edit();
        edit.putString("current_theme", str);
        // commit writes synchronously, so a getCurrentTheme call after this returns sees the new
        // value.
        edit.commit();
    }

    private void initAdmob() {
        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };

        n2_2 adsManager = n2_2.b();
        // Only the first caller starts the initialization; later callers are queued or answered directly
        boolean startInitialization = false;
        // Under lock a, one of three things happens. If c is set, the listener is added to b. If
        // neither c nor d is set, c is set, the listener is added, and this call goes on to start
        // initialization. Otherwise the listener is called right away with the status from a().
        synchronized (adsManager.a) {
            if (adsManager.c) {
                adsManager.b.add(initializationListener);
            } else if (!adsManager.d) {
                adsManager.c = true;
                adsManager.b.add(initializationListener);
                startInitialization = true;
            } else {
                initializationListener.onInitializationComplete(adsManager.a());
            }
        }
        // The work below runs outside the first lock, so other callers are not blocked while it
        // runs.
        if (startInitialization) {
            synchronized (adsManager.e) {
                try {
                    adsManager.e(this);
                    adsManager.f.b3(new m2_2(adsManager));
                    adsManager.f.x2(new mz());
                } catch (RemoteException e) {
                    y70.h("MobileAdsSettingManager initialization failed", e);
                }
                yp.b(this);
                np initFlag = yp.Y7;
                // Initialization runs on one of two executors when the matching gr value and the
                // Y7 setting are both true, and otherwise synchronously on this thread.
                if ((Boolean) gr.a.e() && (Boolean) p_2.d.c.a(initFlag)) {
                    y70.b("Initializing on bg thread");
                    q70.a.execute(new j2_2(adsManager, this, initializationListener));
                } else if ((Boolean) gr.b.e() && (Boolean) p_2.d.c.a(initFlag)) {
                    q70.b.execute(new k2_2(adsManager, this, initializationListener));
                } else {
                    y70.b("Initializing on calling thread");
                    adsManager.d(this);
                }
            }
        }

        // Created last, after initialization has started; it registers itself for lifecycle
        // events, so no reference needs to be kept.
        new AppOpenManager(this);
    }
}
