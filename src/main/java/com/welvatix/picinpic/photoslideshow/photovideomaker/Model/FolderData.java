/*
 * Pairs a folder name with its list of ImageData. Both fields stay null until set, and
 * setImageData stores the caller's list object itself rather than a copy.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

import java.util.ArrayList;

public class FolderData {
    public String folderName;
    public ArrayList<ImageData> imageData;

    public String getFolderName() {
        return this.folderName;
    }

    public ArrayList<ImageData> getImageData() {
        return this.imageData;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
