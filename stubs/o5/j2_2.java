/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package o5;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Runs the initialisation off the calling thread. */
public class j2_2 implements Runnable {
    private final n2_2 manager;
    private final Context context;

    public j2_2(n2_2 manager, Context context, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.d(context);
    }
}
