// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: the route selector the chooser dialog filters by.
package androidx.mediarouter.media;

public final class MediaRouteSelector {
    public static final MediaRouteSelector EMPTY = new MediaRouteSelector();
}
