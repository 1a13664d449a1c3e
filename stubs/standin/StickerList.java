/*
 * Part of the stand-in web service (see StandInServer): answers Get_Sticker from the pack zips
 * under data/stickers, each with its real byte count; the zips and their thumbnails (<pack>.png)
 * are served by StandInServer as stickers/<file>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class StickerList {

    private StickerList() {
    }

    static void send(HttpExchange exchange, File folder, String base) throws IOException {
        File[] zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips == null) {
            zips = new File[0];
        }
        Arrays.sort(zips);
        StringBuilder json = new StringBuilder("{\"flag\":true,\"data\":[");
        for (int i = 0; i < zips.length; i++) {
            String name = zips[i].getName().substring(0, zips[i].getName().length() - 4);
            json.append(i == 0 ? "" : ",")
                    // "LovePack" is shown as "Love Pack"; the app unpacks it into Sticker/LovePack
                    .append("{\"title\":\"").append(name.replaceAll("(?<=[a-z])(?=[A-Z])", " "))
                    .append("\",\"thumbnail\":\"").append(base).append("stickers/").append(name).append(".png")
                    .append("\",\"assets\":\"").append(base).append("stickers/").append(zips[i].getName())
                    .append("\",\"assets_size\":").append(zips[i].length()).append("}");
        }
        json.append("]}");
        StandInServer.send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
