/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package app.ads;

import android.content.Context;

public class yp {
    public static final np Y7 = new np(Boolean.FALSE);

    public static void b(Context context) {
    }
}
