/*
 * Returns the owner's stored WeakReference after ProvisionChecks.checkProvided runs on it; the
 * reference itself is returned, not the object it points to.
 */
package app.ads;

import checks.ProvisionChecks;
import java.lang.ref.WeakReference;

public final class WeakReferenceProvider implements ValueSupplier {
   public final ReferenceHolder owner;

   @Override
   public final Object get() {
      WeakReference reference = (WeakReference) this.owner.reference;
      ProvisionChecks.checkProvided(reference);
      return reference;
   }

   public WeakReferenceProvider(ReferenceHolder owner) {
      this.owner = owner;
   }
}
