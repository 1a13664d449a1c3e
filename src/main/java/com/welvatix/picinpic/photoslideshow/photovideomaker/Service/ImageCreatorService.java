/*
 * Renders the transition frames of a slideshow video as PNG files and records their paths in the
 * shared application object. onHandleIntent runs on the IntentService worker thread; it reads the
 * selected images and the theme name, then either hands straight off to video creation or runs
 * createImages. createImages walks consecutive image pairs, asks a FinalMaskBitmap3D effect for
 * each frame, overlays the selected mask and writes every frame to disk. Static flags on
 * MyApplication (isBreak, isBreak_servicess, isEditModeEnable, min_pos) let other threads stop the
 * run, pause it or restart it from an edited image, and a static ProgressActivity receives
 * progress and the final createVideo call.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.IBinder;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Activity.ProgressActivity;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.FinalMaskBitmap3D;
import com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil.ScalingUtilities;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Model.ImageData;
import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;
import com.welvatix.picinpic.photoslideshow.photovideomaker.R;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Helper;
import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageCreatorService extends IntentService {
    public static final String EXTRA_SELECTED_THEME = "selected_theme";
    public static final Object mLock = new Object();
    /**
     * Set true when rendering ends, including the early return during edit mode; onHandleIntent
     * resets it only on the path that renders images.
     */
    public static boolean isImageComplate = false;
    /**
     * Must be assigned before createVideo runs, since createVideo calls it without a null check.
     */
    public static ProgressActivity progressActivity;
    /**
     * Assigned in onStart, so getServiceObject returns null until the service has been started
     * once.
     */
    private static ImageCreatorService self = null;
    private NotificationManager mNotifyManager;
    private Notification.Builder mBuilder;
    private String selectedTheme;
    public MyApplication application;
    public String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    public int totalImages;
    public ArrayList<ImageData> arrayList;
    public int last = 0;
    /**
     * Filled from the display size in onHandleIntent, but createImages renders at
     * Constant.VIDEO_WIDTH by Constant.VIDEO_HEIGHT through its own parameters, which hide these
     * fields.
     */
    public int width, height;


    public ImageCreatorService() {
        this(ImageCreatorService.class.getName());
    }

    public ImageCreatorService(String name) {
        super(name);
    }

    public static ImageCreatorService getServiceObject() {
        return self;
    }

    /**
     * Each pass makes transition currentItem, from image currentItem to image currentItem + 1;
     * mBitmap carries the scaled incoming image into the next pass as its outgoing image, so each
     * image is decoded once unless an edit resets it.
     */
    private void createImages(int width, int height) {
        totalImages = arrayList.size();
        int currentItem = 0;
        Bitmap mBitmap = null;
        int i = 0;
        // With n images there are n - 1 transitions; an empty list or a single image renders
        // nothing and goes straight to completion.
        while (currentItem < arrayList.size() - 1) {
            if (MyApplication.isBreak) break;
            File imageDir = Utils.getImageDirectory(application.selectedTheme.toString(), currentItem);
            if (currentItem == 0) {
                Bitmap mCurrent = ScalingUtilities.checkBitmap(arrayList.get(currentItem).imagePath);
                Bitmap temp = ScalingUtilities.scaleCenterCrop(mCurrent, width, height);
                mBitmap = ScalingUtilities.ConvetrSameSize(mCurrent, temp, width, height, 1f, 0);
                // The decoded and cropped bitmaps are recycled at once, so the bitmap returned by
                // ConvetrSameSize must not share their pixels.
                temp.recycle();
                mCurrent.recycle();
                System.gc();
            } else {
                // mBitmap is null after an edit restart, so the outgoing image is decoded again
                // from its own path.
                if (mBitmap == null || mBitmap.isRecycled()) {
                    Bitmap mCurrent = ScalingUtilities.checkBitmap(arrayList.get(currentItem).imagePath);
                    Bitmap temp = ScalingUtilities.scaleCenterCrop(mCurrent, width, height);
                    mBitmap = ScalingUtilities.ConvetrSameSize(mCurrent, temp, width, height, 1f, 0);
                    temp.recycle();
                    mCurrent.recycle();
                }
            }
            Bitmap previousImage = mBitmap;
            if (MyApplication.isBreak_servicess) {
                stopSelf();
                break;
            }
            // Index of the next image, wrapping around to the first one
            i = currentItem == arrayList.size() - 1 ? 0 : currentItem + 1;
            Bitmap next_image = ScalingUtilities.checkBitmap(arrayList.get(i).imagePath);
            if (MyApplication.isBreak_servicess) {
                stopSelf();
                break;
            }
            Bitmap temp = ScalingUtilities.scaleCenterCrop(next_image, width, height);
            mBitmap = ScalingUtilities.ConvetrSameSize(next_image, temp, width, height, 1f, 0);
            temp.recycle();
            next_image.recycle();
            System.gc();
            if (MyApplication.isBreak_servicess) {
                stopSelf();
                break;
            }
            FinalMaskBitmap3D.reintRect();
            // Effects repeat through the theme list, so with 4 effects transition 5 uses effect 5
            // % 4 = 1.
            final FinalMaskBitmap3D.EFFECT effect = application.selectedTheme.getTheme().get(currentItem % application.selectedTheme.getTheme().size());
            effect.initBitmaps(previousImage, mBitmap);
            int index = 0;
            for (float j = 0; j < FinalMaskBitmap3D.ANIMATED_FRAME; j++) {
                if (!isSameTheme() || MyApplication.isBreak) {
                    Log.e("ImageCreatorService", selectedTheme + " break");
                    break;
                }
                Bitmap result;
                // For SPD themes the mask is cut out of the outgoing image with DST_OUT and the
                // result is drawn over the incoming image, so the incoming image shows only where
                // the mask is opaque.
                if (application.getCurrentTheme().contains("SPD")) {
                    Bitmap mAlphaBitmapBase = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Paint mAlphaPaintBase = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mAlphaPaintBase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    Canvas mAlphaCanvasBase = new Canvas(mAlphaBitmapBase);
                    mAlphaCanvasBase.drawBitmap(previousImage, 0, 0, null);
                    mAlphaCanvasBase.drawBitmap(effect.getMask(previousImage, mBitmap, index), 0, 0, mAlphaPaintBase);
                    Bitmap mAlphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas mAlphaCanvas = new Canvas(mAlphaBitmap);
                    mAlphaCanvas.drawBitmap(mBitmap, 0, 0, null);
                    mAlphaCanvas.drawBitmap(mAlphaBitmapBase, 0, 0, new Paint());
                    result = mAlphaBitmap;
                } else {
                    result = effect.getMask(previousImage, mBitmap, index);
                }

                if (!isSameTheme()) {
                    Log.e("ImageCreatorService", selectedTheme + " break");
                    break;
                }

                // Every frame is then combined with the asset named by MyApplication.selectedMask
                // from the mask folder.
                result = Helper.makeMaskImage(result, Helper.getImageFromAsset(getApplicationContext(), "mask", MyApplication.selectedMask));
                // Frames of one transition share the directory for currentItem and are named
                // img00.png, img01.png and so on by index; an older file of the same name is
                // replaced.
                File targetFile = new File(imageDir, String.format("img%02d.png", index));
                try {
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    OutputStream fOut = new FileOutputStream(targetFile);
                    result.compress(Bitmap.CompressFormat.PNG, 50, fOut);
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean isPrepared = false;
                // Wait while editing; resume from the edited position if one was set
                while (application.isEditModeEnable) {
                    Log.e("ImageCreatorService", "application.isEditModeEnable :");
                    int minPos = application.min_pos;
                    if (minPos != Integer.MAX_VALUE) {
                        isPrepared = true;
                        currentItem = minPos;
                    }
                    if (MyApplication.isBreak) {
                        Log.e("ImageCreatorService", "application.isEditModeEnable Break:");
                        isImageComplate = true;
                        stopSelf();
                        return;
                    }
                }
                // A break with no edit also takes the truncation path, so the frame list is cut
                // back to the transitions finished before this one.
                if (MyApplication.isBreak)
                    isPrepared = true;
                Log.e("sdsahdjasdsaj", " ==== " + isPrepared);
                if (isPrepared) {
                    ArrayList<String> temp_image = new ArrayList<>();
                    temp_image.addAll(application.videoImages);
                    application.videoImages.clear();
                    int Frame_count = 30;
                    // The frames of the transitions before currentItem are kept.
                    int total_edited_image = Math.max(0, currentItem) * Frame_count;
                    for (int k = 0, size = Math.min(temp_image.size(), total_edited_image); k < size; k++) {
                        application.videoImages.add(temp_image.get(k));
                    }
                    // Resetting min_pos stops the same edit position from being applied a second
                    // time.
                    application.min_pos = Integer.MAX_VALUE;
                    // The next pass makes transition currentItem again, from its own images.
                    currentItem--;
                    mBitmap = null;
                    break;
                }
                if (!isSameTheme() || MyApplication.isBreak) {
                    Log.i("ImageCreatorService", selectedTheme + " :");
                    break;
                }
                // Paths go into videoImages only after the file write and the theme and break
                // checks, so the list holds just frames of the active theme.
                application.videoImages.add(targetFile.getAbsolutePath());
                if (j == FinalMaskBitmap3D.ANIMATED_FRAME - 1) {
                    // Hold the last frame a little longer
                    for (int k = 0; k < 8 && isSameTheme(); k++) {
                        if (MyApplication.isBreak) break;
                        application.videoImages.add(targetFile.getAbsolutePath());
                    }
                }
                index++;
            }
            // A final copy is needed because the anonymous Runnable can only capture effectively
            // final locals.
            int finalI = currentItem;
            Log.e("fasdsadsadas", " ==== ");
            Activity activity = ProgressActivity.activity;
            if (activity != null) {
                // The progress views belong to the activity, so they are updated on its UI thread;
                // they are skipped when no activity or bar is set.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ProgressActivity.progressBar != null) {
                                try {
                                    // Integer division, so with 10 images, finishing transition 4
                                    // shows 4 * 100 / 10 = 40%.
                                    int progress = finalI * 100 / totalImages;

                                    Log.e("adsahdjsadhsaj", " ==== " + progress);
                                    ProgressActivity.progressBar.setProgress(progress);
                                    ProgressActivity.tv_effects.setText(progress + "% ");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // After an edit restart finalI already holds the decremented position, so this brings
            // currentItem back to the edited image rather than moving past it.
            currentItem = finalI + 1;

        }
        Glide.get(this).clearDiskCache();

        isImageComplate = true;

        Log.e("SAdsadsadsada", " ==== " + MyApplication.isStartVideoCreateService);

        // Video creation starts from here only if isStartVideoCreateService was set while frames
        // were being made; otherwise the service stops and leaves the files for later.
        if (MyApplication.isStartVideoCreateService) {
            createVideo();
        } else {
            stopSelf();
        }
    }

    /**
     * Compares the theme this run was started with against the app's current theme, so a theme
     * change stops frame generation for the current transition.
     */
    private boolean isSameTheme() {
        return selectedTheme.equals(application.getCurrentTheme());
    }

    public void createVideo() {
        progressActivity.createVideo();
    }

    public void destroyService() {
        Log.e("dsadasdsadas", " ===== ");
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = MyApplication.getInstance();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        self = this;
        super.onStart(intent, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("Preparing Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.mipmap.ic_launcher);
        selectedTheme = intent.getStringExtra(EXTRA_SELECTED_THEME);
        arrayList = application.getSelectedImages();
        application.initArray();
        Glide.get(this).clearDiskCache();
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // When video creation is already requested, no frames are rendered and the break flags are
        // left untouched.
        if (MyApplication.isStartVideoCreateService) {
            createVideo();
        } else {
            // The flags are cleared before rendering so that a stop request from an earlier run
            // does not end this one at its first check.
            isImageComplate = false;
            MyApplication.isBreak = false;
            MyApplication.isBreak_servicess = false;
            createImages(Constant.VIDEO_WIDTH, Constant.VIDEO_HEIGHT);
        }
    }
}
