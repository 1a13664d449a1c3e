package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

/**
 * One sticker pack of the Get_Sticker reply, or (no-arg constructor) an ad placeholder row.
 * The type defaults to "data" because list items are built without setType.
 */
public class DownlaodSticker {

    private String name;
    private String icon;
    private String zip;
    private int zipSize;
    private String type = "data";

    public DownlaodSticker() {
    }

    public DownlaodSticker(String name, String icon, String zip, int zipSize) {
        this.name = name;
        this.icon = icon;
        this.zip = zip;
        this.zipSize = zipSize;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getZip() {
        return zip;
    }

    public int getZipSize() {
        return zipSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
