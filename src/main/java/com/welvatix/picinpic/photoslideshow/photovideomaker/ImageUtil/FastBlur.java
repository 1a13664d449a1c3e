/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur after scaling it to the video frame size
 * from Constant, and returns a new ARGB_8888 bitmap. The scaled copy serves only as blur input.
 * doBlur forwards to blurBitmap and ignores canReuseInBitmap.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.welvatix.picinpic.photoslideshow.photovideomaker.Util.Constant;

public class FastBlur {

    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {


        // Scaling to VIDEO_WIDTH by VIDEO_HEIGHT without filtering stretches any aspect ratio, so
        // the output always has the video's size.
        Bitmap bmp = Bitmap.createScaledBitmap
                (bitmap, Constant.VIDEO_WIDTH, Constant.VIDEO_HEIGHT, false);

        Bitmap outputBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bmp);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values make setRadius
        // throw.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, script and context are destroyed after copyTo, so each call releases
        // its native resources.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;

    }


    public static Bitmap doBlur(Context context, Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return blurBitmap(sentBitmap, radius, context);
    }

}
