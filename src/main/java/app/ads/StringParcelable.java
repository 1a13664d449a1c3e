/*
 * Holds a required string: value.getClass() throws NullPointerException on null, and
 * describeContents returns 0.
 */
package app.ads;

public abstract class StringParcelable implements yg {
    public final String value;

    @Override
    public final int describeContents() {
        return 0;
    }

    public StringParcelable(String value) {
        value.getClass();
        this.value = value;
    }
}
