/*
 * Holder for one listed entry, set entirely through the constructor; getters expose the name, the
 * path and the file and directory flags.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

import java.util.Date;

/**
 * One entry (folder or audio file) of the File Manager tab.
 */
public class FileItem {
    private String name;
    private String pathFile;
    private String dateText;
    private boolean isFile;
    private boolean isDirectory;
    private boolean selected;
    private long size;
    private Date date;
    private boolean isHidden;

    /**
     * Arguments are stored as given; nothing here checks that isFile and isDirectory differ, so
     * the caller sets which one is true.
     */
    public FileItem(String name, String pathFile, String dateText, boolean isFile, boolean isDirectory, boolean selected, long size, Date date, boolean isHidden) {
        this.name = name;
        this.pathFile = pathFile;
        this.dateText = dateText;
        this.isFile = isFile;
        this.isDirectory = isDirectory;
        this.selected = selected;
        this.size = size;
        this.date = date;
        this.isHidden = isHidden;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    /**
     * isFile and isDirectory are separate flags, so read the one needed rather than negating the
     * other.
     */
    public boolean isFile() {
        return isFile;
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
