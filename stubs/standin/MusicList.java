/*
 * Part of the stand-in web service (see StandInServer): answers Get_Music from the audio files
 * under data/music, each with its real byte count and its length as ffprobe reads it; the files
 * themselves are served by StandInServer as music/<file>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class MusicList {

    private MusicList() {
    }

    static void send(HttpExchange exchange, File folder, String base) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".mp3"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"flag\":true,\"message\":\"ok\",\"data\":[");
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName().substring(0, files[i].getName().length() - 4);
            json.append(i == 0 ? "" : ",")
                    .append("{\"id\":").append(i + 1)
                    // "SoftTone" is shown as "Soft Tone"; the app saves it as SoftTone.mp3
                    .append(",\"title\":\"").append(name.replaceAll("(?<=[a-z])(?=[A-Z])", " "))
                    .append("\",\"assets\":\"").append(base).append("music/").append(files[i].getName())
                    .append("\",\"assets_size\":").append(files[i].length())
                    .append(",\"duration\":\"").append(duration(files[i])).append("\"}");
        }
        json.append("]}");
        StandInServer.send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "mm:ss" of the file's length. */
    private static String duration(File file) {
        long seconds = Math.round(MediaStoreProvider.durationMs(file) / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
