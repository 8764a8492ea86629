/*
 * Declares one Feature named by wiPHlADXhWp.kTzlTmsu with version 1, and a one-element array that
 * holds it.
 */
package com.google.android.gms.internal.base;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;

public final class zaf {
    public static final Feature zaa = new Feature(wiPHlADXhWp.kTzlTmsu, 1L);
    public static final Feature[] zab = {zaa};
}
