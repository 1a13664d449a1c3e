/*
 * Describes one image by path, album, folder and id. It also carries a selection flag and a pick
 * counter that can clear that flag.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

import android.text.TextUtils;

public class ImageData {

    public String imagePath;
    /**
     * imageCount and count are separate fields. getCount, setCount, countadd and countremove touch
     * only count, while toString prints only imageCount.
     */
    public int imageCount=0;
    public String imageAlbum;
    public String folderName;
    public Boolean Selected;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int count;
    public long id;
    @Override
    public String toString() {
        return (TextUtils.isEmpty(this.imagePath)) ? super.toString() : new StringBuilder().append("ImageData { imagePath=").append(this.imagePath).append(",folderName=").append(this.folderName).append(",imageCount=").append(this.imageCount).append(" }").toString();
    }

    public void countadd() {
        ++count;
    }

    public void countremove() {
        --count;
        // Selected is cleared only when the decrement lands exactly on 0. A call made at 0 takes
        // count to -1 and leaves Selected as it was.
        if (getCount() == 0 )
            setSelected(false);

    }


    public String getImageAlbum() {
        return imageAlbum;
    }

    public void setImageAlbum(String imageAlbum) {
        this.imageAlbum = imageAlbum;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
