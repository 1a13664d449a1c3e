/*
 * A singleton value equal to any instance of exactly this class, with a constant hash code of 1 so
 * all equal instances hash alike.
 */
package app.ads;

public final class EmptyValue {
    public static final EmptyValue INSTANCE = new EmptyValue();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null) {
            Class type = other.getClass();
            if (EmptyValue.class == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1;
    }
}
