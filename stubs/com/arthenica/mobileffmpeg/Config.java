// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served here:
// holds the statistics callback and the last statistics that FFmpeg.execute feeds.
package com.arthenica.mobileffmpeg;

public class Config {

    private static StatisticsCallback statisticsCallback;
    private static Statistics lastReceivedStatistics = new Statistics();

    /** The callback stays set for every later command until replaced (null turns it off). */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics();
    }

    static void statistics(int timeMs) {
        Statistics statistics = lastReceivedStatistics;
        statistics.setTime(timeMs);
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }
}
