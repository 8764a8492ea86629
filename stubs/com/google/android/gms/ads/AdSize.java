// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height chosen by the screen (-1 / -2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
