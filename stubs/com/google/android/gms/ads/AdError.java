/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls.
 * Initialisation completes at once and every ad load answers "no fill". */
package com.google.android.gms.ads;

public class AdError {
    public final int a;
    public final String b;

    public AdError(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
