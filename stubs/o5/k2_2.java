/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package o5;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Runs the initialisation off the calling thread, as j2_2 does; the app picks one by executor. */
public class k2_2 extends j2_2 {
    public k2_2(n2_2 manager, Context context, OnInitializationCompleteListener listener) {
        super(manager, context, listener);
    }
}
