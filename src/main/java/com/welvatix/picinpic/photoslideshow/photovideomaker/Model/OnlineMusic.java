/*
 * Holds one online music entry as public fields, which stay 0 or null until assigned.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

public class OnlineMusic {

    public int id;
    public String assets;
    public String title;
    public String duration;
    public int assets_size;

    public String type;

    public OnlineMusic() {
    }

}
