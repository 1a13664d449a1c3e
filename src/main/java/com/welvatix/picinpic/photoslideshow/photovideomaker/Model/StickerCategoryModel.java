package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

/**
 * A sticker category: the path of its thumb.png and whether it is the selected one.
 */
public class StickerCategoryModel {
    private String path;
    private boolean selected;

    public StickerCategoryModel(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
