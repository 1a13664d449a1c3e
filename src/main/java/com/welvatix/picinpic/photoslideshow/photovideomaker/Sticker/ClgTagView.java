package com.welvatix.picinpic.photoslideshow.photovideomaker.Sticker;

/**
 * The tag a sticker view carries: its index in Utils.clgstickerviewsList and its text.
 */
public class ClgTagView {
    private int pos;
    private String text;

    public ClgTagView(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }
}
