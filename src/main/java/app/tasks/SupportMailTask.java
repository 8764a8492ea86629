package app.tasks;

import android.app.Activity;

public final class SupportMailTask extends Task {
    public final String subject;
    public final String body;
    /**
     * The task keeps this Activity reference for as long as the task lives.
     */
    public final Activity activity;

    /**
     * Support mail task
     *
     * @param name     Name of the task
     * @param type     Task type
     * @param subject  E-Mail subject
     * @param body     E-Mail body
     * @param activity Activity
     */
    public SupportMailTask(String name, int type, String subject, String body, Activity activity) {
        super(name, type);
        this.subject = subject;
        this.body = body;
        this.activity = activity;
    }

    /**
     * Support mail task
     *
     * @param activity Activity
     * @param name     Task name
     * @param subject  E-Mail subject
     * @param body     E-Mail body
     */
    public SupportMailTask(Activity activity, String name, String subject, String body) {
        // This constructor fixes type 3 and takes the activity first. The other constructor lets
        // the caller choose the type.
        super(name, 3);
        this.subject = subject;
        this.body = body;
        this.activity = activity;
    }
}
