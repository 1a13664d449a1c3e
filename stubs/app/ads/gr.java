/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package app.ads;

/** Whether initialisation may run on a background thread: not in the stand-in. */
public class gr {
    public static final gr a = new gr();
    public static final gr b = new gr();

    public Object e() {
        return Boolean.FALSE;
    }
}
