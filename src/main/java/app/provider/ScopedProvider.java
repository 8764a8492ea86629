package app.provider;

import app.di.ValueProvider;

/**
 * A {@link ValueProvider} that caches the value produced by a {@link ProviderSource provider} forever.
 */
public final class ScopedProvider implements ValueProvider {

  /**
   * Sentinel that no delegate can return, not even null, so a cached null is never taken for "not
   * yet computed".
   */
  public static final Object UNINITIALIZED = new Object();

  // Cleared once the value has been cached, so no reference to the delegate remains.
  public volatile ProviderSource delegate;
  // Holds UNINITIALIZED until the delegate has been invoked.
  public volatile Object cachedValue;

  /**
   * Wraps a provider that should only get invoked once and cache it forever.
   *
   * <p>If provider is already an instance of {@link ScopedProvider} then it will be returned.
   */
  public static ValueProvider wrap(ProviderSource provider) {
    // Returns an existing ScopedProvider as is, so it is never wrapped twice. The cast to Object
    // lets the instanceof check compile, because ProviderSource is not a ScopedProvider type.
    if ((Object) provider instanceof ScopedProvider) return provider;
    ScopedProvider scopedProvider = new ScopedProvider();
    scopedProvider.cachedValue = UNINITIALIZED;
    scopedProvider.delegate = provider;
    return scopedProvider;
  }

  /**
   * Invoke the delegate provider and cache and return the result.
   *
   * <p>This method is thread safe. Once used, this provider will then release reference to the
   * delegate.
   *
   * @throws IllegalStateException if the delegate invokes this provider recursively and the two
   *     invocations return different results.
   */
  @Override
  public final Object get() {
    // Reads the volatile field once on the fast path. The lock is taken only while the value is
    // still UNINITIALIZED.
    Object local = cachedValue;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = cachedValue;
        // Check again inside the lock in case another caller already cached a value.
        if (local == UNINITIALIZED) {
          local = delegate.get();
          // A recursive get() from inside the delegate runs on the same thread and re-enters this
          // lock, so it may already have cached a value by this point.
          Object secondLocal = cachedValue;
          if (secondLocal != UNINITIALIZED && secondLocal != local) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + secondLocal
                            + " & "
                            + local
                            + ". This is likely "
                            + "due to a circular dependency.");
          }
          // Set before delegate is cleared. Callers that see a cached value never read delegate.
          cachedValue = local;
          // Release the delegate now that the value is cached.
          delegate = null;
        }
      }
    }

    return local;
  }
}
