/*
 * Static helpers for asset images, recursive deletion, app folder paths, toasts and console logs.
 * makeMaskImage reads the width, height and margin fields to cut a photo to a mask's shape on a
 * video-sized canvas.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.widget.Toast;

import com.welvatix.picinpic.photoslideshow.photovideomaker.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Helper {
    /**
     * Target size of the scaled mask in pixels; both must be above zero before makeMaskImage runs.
     */
    public static int height;
    public static int maskLeftmargin;
    public static int maskTopmargin;
    public static int width;

    /**
     * Returns the image of the index-th name from the asset folder listing. If listing fails, the
     * array stays empty and get(index) throws IndexOutOfBoundsException.
     */
    public static Bitmap getImageFromAsset(Context context, String folder, int index) {
        String[] fileNames = new String[0];
        try {
            fileNames = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getBitmapFromAsset(context, folder + "/" + Arrays.asList(fileNames).get(index));
    }

    /**
     * Deletes children depth-first, then the folder or file itself. Failures are only logged, and
     * any exception, such as iterating a null listing of an unreadable folder, is printed and ends
     * the walk.
     */
    public static void deleteFolder(File file) {
        try {
            if (file.isDirectory()) {
                for (String name : file.list()) {
                    File child = new File(file, name);
                    if (child.isDirectory()) {
                        Log.d("DeleteRecursive", "Recursive Call" + child.getPath());
                        deleteFolder(child);
                    } else {
                        Log.d("DeleteRecursive", "Delete File" + child.getPath());
                        if (!child.delete()) {
                            Log.d("DeleteRecursive", "DELETE FAIL");
                        }
                    }
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the asset cannot be opened; decodeStream may also give null for data it
     * cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("", "");
            return null;
        }
    }

    /**
     * Creates the output folder if needed and returns its path without a trailing separator,
     * unlike the Glob getters.
     */
    public static String getOutputPath(Context context) {
        File file = MyApplication.OUTPUT_DIRECTORY;
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static String getPath(Context context) {
        try {
            File file = MyApplication.TEMP;
            file.mkdirs();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: a 1000 by 800 photo with width and height 400 is cropped from (300, 200) to a 400
     * by 400 center square and drawn at the margins on a transparent 720 by 720 canvas. DST_IN
     * then keeps its pixels only where the mask is opaque, scaled by mask alpha. A mask larger
     * than the photo gives a negative crop origin and createBitmap throws.
     */
    public static Bitmap makeMaskImage(Bitmap bitmap, Bitmap mask) {
        Bitmap sourceCopy = Bitmap.createBitmap(bitmap);
        Bitmap scaledMask = Bitmap.createScaledBitmap(Bitmap.createBitmap(mask), width, height, false);
        Bitmap croppedSource = Bitmap.createBitmap(sourceCopy, (sourceCopy.getWidth() / 2) - (scaledMask.getWidth() / 2), (sourceCopy.getHeight() / 2) - (scaledMask.getHeight() / 2), scaledMask.getWidth(), scaledMask.getHeight());
        Bitmap result = Bitmap.createBitmap(Constant.VIDEO_WIDTH, Constant.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(croppedSource, maskLeftmargin, maskTopmargin, null);
        canvas.drawBitmap(scaledMask, maskLeftmargin, maskTopmargin, paint);
        paint.setXfermode(null);
        return result;
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String message) {
        System.out.println(tag + " : " + message);
    }
}
