/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package app.ads;

import android.util.Log;

/** The SDK's logger. */
public class y70 {
    public static void h(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void b(String message) {
        Log.d("Ads", message);
    }
}
