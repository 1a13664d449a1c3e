/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package j5;

import android.app.Activity;
import android.content.Context;

import h5.f_2;
import h5.l_2;
import h5.m_2;

/** AppOpenAd: a load never fills, so no instance is ever handed out. */
public abstract class a_2 {
    public static void b(Context context, String adUnitId, f_2 request, a_3 callback) {
        callback.onAdFailedToLoad(new m_2(m_2.NO_FILL, "No fill."));
    }

    public abstract void c(l_2 callback);

    public abstract void d(Activity activity);

    /** AppOpenAdLoadCallback. */
    public abstract static class a_3 {
        public void onAdLoaded(a_2 ad) {
        }

        public void onAdFailedToLoad(m_2 loadAdError) {
        }
    }
}
