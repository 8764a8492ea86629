/*
 * Holds a payload string and a title together with a weakly held Context and an item list that
 * starts empty.
 */
package app.epg.timeline;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ServiceRequest {
    /**
     * The weak reference lets the Context be garbage collected while this request is still held.
     */
    public final WeakReference<Context> contextRef;
    public final ArrayList<Object> items = new ArrayList<>();
    public final String payload;
    public final String title;

    public ServiceRequest(Context context, String payload, String title) {
        this.contextRef = new WeakReference<>(context);
        this.payload = payload;
        this.title = title;
    }
}
