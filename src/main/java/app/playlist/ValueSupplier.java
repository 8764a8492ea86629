/*
 * Stores one public mutable value and returns it from get().
 */
package app.playlist;

import app.provider.ProviderSource;

public final class ValueSupplier implements ProviderSource {
   public Object value;

   @Override
   public Object get() {
      return this.value;
   }
}
