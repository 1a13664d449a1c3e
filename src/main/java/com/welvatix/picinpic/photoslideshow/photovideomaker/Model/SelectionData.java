/*
 * Records one picked file by its folder index, its index within that folder, and its path.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

public class SelectionData {


    public int fileIndex;
    public int folderIndex;
    public String filepath;

    /**
     * The constructor takes folderIndex before fileIndex, the reverse of the field order above, so
     * callers must pass the folder index first.
     */
    public SelectionData(int folderIndex, int fileIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFileIndex() {
        return this.fileIndex;
    }

    public String getFilepath() {
        return this.filepath;
    }

    public int getFolderIndex() {
        return this.folderIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }
}
