// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any registry): why no ad came.
package com.google.android.gms.ads;

public final class LoadAdError {
    /** 3 = no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;
    public final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    static LoadAdError noAd() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad (ads are not available in this build)", "com.google.android.gms.ads");
    }

    @Override
    public String toString() {
        return "{ Code: " + this.code + ", Message: " + this.message + ", Domain: " + this.domain + " }";
    }
}
