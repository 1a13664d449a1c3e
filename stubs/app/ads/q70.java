/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package app.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class q70 {
    public static final Executor a = Executors.newSingleThreadExecutor();
    public static final Executor b = Executors.newSingleThreadExecutor();
}
