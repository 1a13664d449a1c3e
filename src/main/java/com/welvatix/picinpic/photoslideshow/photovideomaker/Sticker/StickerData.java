package com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker;

/**
 * One sticker placed in the editor, as kept in Utils.clgstickerviewsList.
 */
public class StickerData {
    public ClgSingleFingerView singlefview;
    public int index;

    public StickerData(ClgSingleFingerView singlefview, int index) {
        this.singlefview = singlefview;
        this.index = index;
    }
}
