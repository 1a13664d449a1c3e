// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served here:
// the statistics of a running command, as far as the app reads them.
package com.arthenica.mobileffmpeg;

public class Statistics {

    private int time;

    /** Processed output time of the running command, in milliseconds. */
    public int getTime() {
        return time;
    }

    void setTime(int time) {
        this.time = time;
    }
}
