package app.flags;

/** Int value paired with a string **/
public final class ActivityRef {
    public final String activity;
    public final int keepAlive;

    /**
     * Both fields are final and assigned only here.
     */
    public ActivityRef(int k, String weakActivity) {
        this.keepAlive = k;
        this.activity = weakActivity;
    }
}
