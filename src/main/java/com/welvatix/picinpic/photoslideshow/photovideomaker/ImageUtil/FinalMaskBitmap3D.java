package com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.Random;

/**
 * Transition masks between two images. getMask returns a mask of the images' size whose opaque
 * part marks where the incoming image shows: nothing at frame 0, everything at the last frame.
 */
public class FinalMaskBitmap3D {

    /** Frames per transition. */
    public static int ANIMATED_FRAME = 22;

    private static final Random random = new Random();
    // Point the current transition grows from, as fractions of the width and height
    private static float originX = 0.5f, originY = 0.5f;

    /** Picks a new starting point for the next transition. */
    public static void reintRect() {
        originX = random.nextFloat();
        originY = random.nextFloat();
    }

    public enum EFFECT {
        CIRCLE_IN, SQUARE_IN, WIPE_RIGHT, WIPE_DOWN;

        private Bitmap mask;
        private Canvas canvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public void initBitmaps(Bitmap prev, Bitmap next) {
            if (mask == null || mask.getWidth() != prev.getWidth() || mask.getHeight() != prev.getHeight()) {
                mask = Bitmap.createBitmap(prev.getWidth(), prev.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(mask);
            }
            paint.setColor(Color.BLACK);
        }

        /** The mask for frame index (0..ANIMATED_FRAME-1); the bitmap is reused by the next call. */
        public Bitmap getMask(Bitmap prev, Bitmap next, int index) {
            float w = mask.getWidth(), h = mask.getHeight();
            float p = (float) index / (ANIMATED_FRAME - 1);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (p <= 0) return mask;
            float x = originX * w, y = originY * h;
            // farthest corner from the origin: reached at the last frame
            float dx = Math.max(x, w - x), dy = Math.max(y, h - y);
            switch (this) {
                case CIRCLE_IN:
                    canvas.drawCircle(x, y, p * ((float) Math.hypot(dx, dy) + 1), paint);
                    break;
                case SQUARE_IN:
                    float r = p * (Math.max(dx, dy) + 1);
                    canvas.drawRect(x - r, y - r, x + r, y + r, paint);
                    break;
                case WIPE_RIGHT:
                    canvas.drawRect(0, 0, p * w, h, paint);
                    break;
                case WIPE_DOWN:
                    canvas.drawRect(0, 0, w, p * h, paint);
                    break;
            }
            return mask;
        }
    }
}
