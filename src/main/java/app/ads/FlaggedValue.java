/*
 * A value object that pairs a nullable string with a flag; equality and hashing use both fields.
 */
package app.ads;

import android.text.TextUtils;

public final class FlaggedValue {
   public final String value;
   public final boolean enabled;

   public FlaggedValue(String value, boolean enabled) {
      this.value = value;
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object other) {
      label38: {
         if (this != other) {
            if (other != null && other.getClass() == FlaggedValue.class) {
               FlaggedValue that = (FlaggedValue)other;
               String ownValue = this.value;
               String otherValue = that.value;
               // TextUtils.equals treats two null values as equal, so two instances with null
               // values and the same flag are equal.
               if (TextUtils.equals(ownValue, otherValue) && this.enabled == that.enabled) {
                  break label38;
               }
            }

            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int hash = 0;
      String value = this.value;
      if (value != null) {
         hash = value.hashCode();
      }

      // With a null value the hash is (0 + 31) * 31 = 961, and the flag term then brings the total
      // to 2192 when enabled or 2198 when disabled.
      hash += 31;
      hash = hash * 31;
      int flagHash = 1231;
      if (!this.enabled) {
         flagHash = 1237;
      }

      return hash + flagHash;
   }
}
