/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package o5;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import android.os.RemoteException;

import java.util.ArrayList;

import app.ads.mz;

/** The SDK's settings manager: holds the initialisation state and the queued listeners. */
public class n2_2 {
    private static final n2_2 INSTANCE = new n2_2();
    public final Object a = new Object();
    public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public final Service f = new Service();

    public static n2_2 b() {
        return INSTANCE;
    }

    public InitializationStatus a() {
        return new InitializationStatus();
    }

    public void e(Context context) {
    }

    /** Finishes initialisation and answers every queued listener. */
    public void d(Context context) {
        ArrayList<OnInitializationCompleteListener> listeners;
        synchronized (a) {
            c = false;
            d = true;
            listeners = new ArrayList<>(b);
            b.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(a());
        }
    }

    /** The remote service behind the manager; the stand-in has nothing to set up there. */
    public static class Service {
        public void b3(m2_2 callback) throws RemoteException {
        }

        public void x2(mz adapterFactory) throws RemoteException {
        }
    }
}
