/*
 * Adds extra data to the JSONObject passed to consume, and ordinal picks which kind. Ordinal 0
 * copies every key of data, a JSONObject, into the content_info child. Any other ordinal converts
 * data, a Bundle, through the shared client registry and stores it as parental_controls under
 * device, then play_store.
 */
package app.ads;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import client.ClientRegistry;
import util.AdLogger;
import util.JsonHelper;

public final class JsonEnricher implements ValueConsumer {
    public final int ordinal;
    public final Object data;

    public JsonEnricher(final int ordinal, final Object data) {
        this.ordinal = ordinal;
        this.data = data;
    }

    @Override
    public final void consume(final Object value) {
        JSONObject jsonObject;
        switch (ordinal) {
            // default is written first, but the switch still sends ordinal 0 to case 0; with null
            // data this branch does nothing.
            default: {
                jsonObject = (JSONObject) value;
                if (this.data != null) {
                    try {
                        JsonHelper.childObject("play_store", JsonHelper.childObject("device", jsonObject)).put("parental_controls", ClientRegistry.shared.bundleConverter.toJson((Bundle) this.data));
                    } catch (final JSONException ex) {
                        AdLogger.error("Failed putting parental controls bundle.");
                    }
                }
                break;
            }
            case 0: {
                jsonObject = (JSONObject) value;
                try {
                    final JSONObject contentInfo = JsonHelper.childObject("content_info", jsonObject);
                    final JSONObject appIndexing = (JSONObject) this.data;
                    final Iterator<String> keys = appIndexing.keys();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        contentInfo.put(key, appIndexing.get(key));
                    }
                } catch (final JSONException ex) {
                    AdLogger.error("Failed putting app indexing json.");
                }
                break;
            }
        }
    }
}
