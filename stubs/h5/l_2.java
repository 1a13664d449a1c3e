/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package h5;

/** FullScreenContentCallback. */
public class l_2 {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
