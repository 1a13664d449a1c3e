package com.welvatix.picinpic.photoslideshow.photovideomaker.Music.Soundfile;

/**
 * Decoded sound file of the music screens. AudioActivity only declares a field of this type.
 */
public class CheapSoundFile {
}
