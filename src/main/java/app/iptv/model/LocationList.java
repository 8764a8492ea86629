package app.iptv.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.ui5.SettingsStore;

/**
 * The movie folders of the receiver, as paths.
 */
public final class LocationList {
    public final ArrayList<String> paths = new ArrayList<>();

    public final ArrayList<String> getLocations() {
        return this.paths;
    }

    /**
     * Drops the trash folder of the active profile, which the movie views show on a page of its
     * own.
     */
    public final void prepare(Context context) {
        String trashDir = SettingsStore.getInstance(context).getString2("edittext_trash_dir", "");
        if (trashDir.length() == 0) {
            return;
        }
        Iterator<String> it = this.paths.iterator();
        while (it.hasNext()) {
            if (isSameLocation(trashDir, it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Removes repeated paths and keeps the first of each.
     */
    public final void refresh(Context context) {
        ArrayList<String> unique = new ArrayList<>(new LinkedHashSet<>(this.paths));
        this.paths.clear();
        this.paths.addAll(unique);
    }

    /**
     * Backslashes become slashes and a trailing slash is cut. With full false only the last
     * segment is kept, so "/hdd/movie/Kids/" gives "Kids". Null stays null.
     */
    public static String normalize(String path, boolean full) {
        if (path == null) {
            return null;
        }
        String result = path.replace("\\", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        if (!full && result.contains("/")) {
            result = result.substring(result.lastIndexOf("/") + 1);
        }
        return result;
    }

    /**
     * Equal paths, with or without a trailing slash.
     */
    public static boolean isSameLocation(String first, String second) {
        if (first == null || second == null) {
            return first == second;
        }
        return normalize(first, true).equals(normalize(second, true));
    }

    public static boolean matchesMovieDir(String path, String movieDir) {
        return isSameLocation(path, movieDir);
    }
}
