/*
 * Checks every transition effect of THEMES.ALL_SPD frame by frame on 40 × 30 bitmaps. For each
 * effect, every mask must be 40 × 30 and cover no pixel at frame 0. Across the ANIMATED_FRAME
 * frames the covered count must never drop, and the last frame must cover all 1200 pixels. A pixel
 * counts as covered when its alpha is above 127.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalMaskBitmap3DTest {

    /** Every effect of the theme covers nothing at the first frame, more frame by frame, and all at the last. */
    @Test
    public void maskGrowsFromNoneToAll() {
        Bitmap prev = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap next = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (FinalMaskBitmap3D.EFFECT effect : THEMES.ALL_SPD.getTheme()) {
            // reintRect and then initBitmaps are called before each effect's first frame.
            FinalMaskBitmap3D.reintRect();
            effect.initBitmaps(prev, next);
            int last = -1;
            for (int i = 0; i < FinalMaskBitmap3D.ANIMATED_FRAME; i++) {
                Bitmap mask = effect.getMask(prev, next, i);
                assertEquals(40, mask.getWidth());
                assertEquals(30, mask.getHeight());
                int covered = 0;
                for (int y = 0; y < 30; y++)
                    for (int x = 0; x < 40; x++)
                        if ((mask.getPixel(x, y) >>> 24) > 127) covered++;
                if (i == 0) assertEquals(effect + " first frame", 0, covered);
                assertTrue(effect + " frame " + i, covered >= last);
                last = covered;
            }
            // last holds the count of frame ANIMATED_FRAME - 1.
            assertEquals(effect + " last frame", 40 * 30, last);
        }
    }
}
