package app.tasks;

import android.app.Activity;

public final class UrlTask extends Task {


    public final String title;
    public String url;
    public final String path;
    public final long size;

    /**
     * Task that has a URL set
     *
     * @param name  Name
     * @param title Title
     * @param url   URL or null
     * @param path  Path
     * @param size  Size
     */
    public UrlTask(String name, String title, String url, String path, long size) {
        // URL tasks are always type 6.
        super(name, 6);
        this.title = title;
        this.url = url;

        // A non-null URL always ends in one slash: "media" becomes "media/", and "media/" stays as
        // is. Null stays null.
        if (url != null && !this.url.endsWith("/"))
            this.url += "/";

        this.path = path;
        this.size = size;
    }

    @Override
    public final void execute(Activity activity) {
    }

    public final String getTitle() {
        return title;
    }

    public final long getSize() {
        return size;
    }

    public final String getPath() {
        return path;
    }
}
