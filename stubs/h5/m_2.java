/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package h5;

/** LoadAdError. */
public class m_2 extends a_2 {
    public static final int NO_FILL = 3;

    public m_2(int code, String message) {
        super(code, message);
    }
}
