/*
 * Ad listener that overrides nothing, so every ad event keeps the base class behaviour.
 */
package app.ui5;

import com.google.android.gms.ads.AdListener;

public final class SimpleAdListener extends AdListener {
}
