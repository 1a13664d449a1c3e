/*
 * Returns a new DefaultConfig for kind 0 and an empty set for any other kind.
 */
package app.ads;

import base.DefaultConfig;
import checks.Checks;

import java.util.Collections;
import java.util.Set;

public final class DefaultsFactory implements InstanceFactory {
   public final int kind;
   public final Object payload;

   public DefaultsFactory(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
         case 0:
            return new DefaultConfig();
         // Every other kind, including negative values, falls through to this branch.
         default:
            Set set = Collections.emptySet();
            Checks.checkNotNull(set);
            return set;
      }
   }
}
