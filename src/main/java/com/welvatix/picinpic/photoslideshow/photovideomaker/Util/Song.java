package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

/** An entry of Constant.aldata; the list is only created and cleared. */
public class Song {
}
