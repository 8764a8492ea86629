package app.tasks;

import app.iptv.model.Bouquet;

public abstract class AbstractDataTask extends Task {

    protected AbstractDataTask() {
        // Every subclass gets a null name and type 0; getTitle is its only textual identity.
        super(null, 0);
    }

    /**
     * Get the bouquet associated with this task
     *
     * @return bouquet
     */
    public abstract Bouquet getBouquet();

    public abstract String getTitle();

    public abstract boolean isActive();

}
