package com.welvatix.picinpic.photoslideshow.photovideomaker.ImageUtil;

import com.welvatix.picinpic.photoslideshow.photovideomaker.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Video themes. The name (toString) is the frame folder and the stored theme; a name containing
 * "SPD" makes the image service use the effects' getMask as a mask between the two images.
 */
public enum THEMES {
    ALL_SPD(R.raw.theme_all_spd, FinalMaskBitmap3D.EFFECT.values());

    private final int music;
    private final ArrayList<FinalMaskBitmap3D.EFFECT> effects;

    THEMES(int music, FinalMaskBitmap3D.EFFECT... effects) {
        this.music = music;
        this.effects = new ArrayList<>(Arrays.asList(effects));
    }

    /** Transitions, used in turn for each pair of images. */
    public ArrayList<FinalMaskBitmap3D.EFFECT> getTheme() {
        return effects;
    }

    /** Raw resource id of the theme's music. */
    public int getThemeMusic() {
        return music;
    }
}
