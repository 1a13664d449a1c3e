/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members that the app calls,
 * under the names it calls them by. Initialisation completes at once and every ad load answers "no fill". */
package app.ads;

/** A boolean flag with its default value. */
public class np {
    public final Object defaultValue;

    public np(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
