/*
 * Declares one Feature with version 7, named by awbWs.vacsqEfowMnM, and a one-element array
 * containing it.
 */
package com.google.android.gms.internal.base;

import androidx.transition.strings.awbWs;

import com.google.android.gms.common.Feature;

public final class zav {
    public static final Feature zaa = new Feature(awbWs.vacsqEfowMnM, 7L);
    public static final Feature[] zab = {zaa};
}
