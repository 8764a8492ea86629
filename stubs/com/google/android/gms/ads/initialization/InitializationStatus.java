// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry): the outcome of SDK start-up.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
