// Stand-in for the Google Cast framework (play-services-cast-framework, not served by any registry): told when the cast state changes.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
