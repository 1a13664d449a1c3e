/*
 * Callback interface whose one method receives a JSONObject result.
 */
package app.ads;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(JSONObject result);
}
