/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls.
 * Initialisation completes at once and every ad load answers "no fill". */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
