package app.provider;

import app.di.ValueProvider;

/**
 * A provider that can be wrapped by {@link ScopedProvider}.
 */
public interface ProviderSource extends ValueProvider {
}
