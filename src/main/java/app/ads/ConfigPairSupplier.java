/*
 * Supplies a Pair of the current config and the value from its result's value provider, built
 * fresh on every get call; the cast in get holds because the constructor accepts only a
 * ConfigHolder.
 */
package app.ads;

import model.Pair;

public final class ConfigPairSupplier implements ValueSupplier {
   public final Provider provider;

   @Override
   public final Object get() {
      ConfigResult result = ConfigResult.of(((ConfigHolder) this.provider).getConfig());
      return new Pair(result.config, (ConfigValue) result.valueProvider.get());
   }

   public ConfigPairSupplier(ConfigHolder provider) {
      this.provider = provider;
   }
}
