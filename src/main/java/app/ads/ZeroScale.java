/*
 * A value type with no fields. Any two ZeroScale instances are equal, and every instance has the
 * same hash code.
 */
package app.ads;

public final class ZeroScale {
    @Override
    public final boolean equals(Object other) {
        boolean result;
        label32: {
            if (this == other) {
                result = true;
            } else {
                if (other != null) {
                    Class otherClass = other.getClass();
                    Class ownClass = ZeroScale.class;
                    if (ownClass == otherClass) {
                        // Float.compare(0f, 0f) is always 0, so any other ZeroScale reaches the
                        // break and the method returns true.
                        if (Float.compare(0f, 0f) == 0) {
                            break label32;
                        }
                    }
                }

                result = false;
            }

            return result;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits(0.0F) is 0, so every instance hashes to 16337.
        return Float.floatToIntBits(0.0F) + 16337;
    }
}
