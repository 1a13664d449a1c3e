/*
 * Static mutable fields shared across the app: song list, audio name and path, and video output
 * settings.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<Song> aldata = new ArrayList<>();
    public static String audioName = "mycut";
    public static String audioPath;
    /**
     * Helper.makeMaskImage sizes its output bitmap from VIDEO_WIDTH and VIDEO_HEIGHT.
     */
    public static int VIDEO_HEIGHT = 720;

    public static int VIDEO_WIDTH = 720;

    public static int from;
    public static String fontname;
    public static Bitmap frame;
    public static int fps;
}
