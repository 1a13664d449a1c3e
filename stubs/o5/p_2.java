/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package o5;

import app.ads.np;

/** Flag registry: every flag reads as its default value. */
public class p_2 {
    public static final p_2 d = new p_2();
    public final Flags c = new Flags();

    public static class Flags {
        public Object a(np flag) {
            return flag.defaultValue;
        }
    }
}
