/*
 * Chosen track given to MyApplication: file path, length in ms (0 when unknown) and title.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Music;

public class MusicData {
    public String track_data;
    public long track_duration;
    public String track_Title;

    public String getTrack_data() {
        return track_data;
    }
}
