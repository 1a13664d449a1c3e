package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import y0.c_2;

/**
 * This class is empty, so all of its behaviour comes from the parent class.
 */
public class EasyFileProvider extends c_2 {
}
