// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served here:
// receives the statistics ffmpeg reports while a command runs.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {

    void apply(Statistics statistics);
}
