package app.tasks;

public final class SourceTask extends Task {

    public final String title;
    public final String url;
    public final boolean autoStart;

    public SourceTask(String name, String title, String url, boolean autoStart) {
        super(name, 4);
        this.title = title;
        this.url = url;
        this.autoStart = autoStart;
    }
}
