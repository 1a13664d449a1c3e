/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package h5;

/** AdRequest. */
public class f_2 {
    public f_2(a_2 builder) {
    }

    /** AdRequest.Builder. */
    public static class a_2 {
    }
}
