/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package h5;

/** AdError: a code and a message. */
public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
