/*
 * Holds one breadcrumb entry: the label shown in the path bar and the folder path that is reloaded
 * when the label is tapped.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

public class Model_top_data {
    private String name,pathFile;

    public Model_top_data(String name, String pathFile) {
        this.name = name;
        this.pathFile=pathFile;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }
}
