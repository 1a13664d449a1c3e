/*
 * Bitmap helpers for preparing photos: checkBitmap decodes a file at a power-of-two sample and
 * turns it upright, scaleCenterCrop fills an exact size by cropping, and ConvetrSameSize builds a
 * frame of that size with the photo fitted over a background.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.IOException;

public class ScalingUtilities {

    private static final int MAX_SIDE = 2048;

    /** Decodes the image file, subsampled to at most MAX_SIDE per side and turned upright by its EXIF orientation. */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves until the longer side fits; e.g. 5000x3000 gives 5000, then 2500, then 1250 at
        // sample 4, so about 1250x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        // If EXIF cannot be read, degrees stays 0 and the bitmap is returned as decoded.
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0 || bitmap == null) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The unrotated bitmap is recycled, so callers get only the rotated copy.
        bitmap.recycle();
        return rotated;
    }

    /** A new w×h bitmap filled by src, scaled to cover it and centred. */
    public static Bitmap scaleCenterCrop(Bitmap src, int w, int h) {
        // The larger ratio makes both sides reach at least w and h; e.g. 1000x500 into 300x300
        // gives 0.6, drawn 600x300 from left -150, so 150 px is cut off each side.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        float sw = scale * src.getWidth(), sh = scale * src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, null, new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * A new w×h bitmap: background (the centre crop) filling it, and original fitted inside
     * w×h less margin on each side, times scale, centred on top.
     */
    public static Bitmap ConvetrSameSize(Bitmap original, Bitmap background, int w, int h, float scale, int margin) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The background is stretched to w×h whatever its own aspect.
        canvas.drawBitmap(background, null, new RectF(0, 0, w, h), paint);
        // The smaller ratio keeps the whole photo inside the margins; e.g. 720x360 into 400x400,
        // margin 20, scale 0.9 gives 0.45, drawn 324x162 at (38,119).
        float fit = scale * Math.min((float) (w - 2 * margin) / original.getWidth(), (float) (h - 2 * margin) / original.getHeight());
        float fw = fit * original.getWidth(), fh = fit * original.getHeight();
        canvas.drawBitmap(original, null, new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2), paint);
        return out;
    }
}
