/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package m5;

/** OnInitializationCompleteListener. */
public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}
