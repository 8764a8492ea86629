package app.tasks;

public final class TextTask extends Task {

    public final String text;

    /**
     * Simple text task.
     *
     * @param name Name for this task
     * @param text Text
     */
    public TextTask(String name, String text) {
        // Text tasks are always type 5; the text is stored as given.
        super(name, 5);
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
