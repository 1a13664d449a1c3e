/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls.
 * Initialisation completes at once and every ad load answers "no fill". */
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
