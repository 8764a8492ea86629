package app.tasks;

import android.app.Activity;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

public final class ProgramTask extends Task {


    public final Bouquet bouquet;
    /**
     * Adapter position of the channel as given by the caller; it is stored unchecked.
     */
    public final int position;
    public final ServiceItem channel;
    public final boolean refresh;

    /**
     * Task for a channel in a bouquet
     * <p>
     * @param name        Name
     * @param channel     Channel
     * @param bouquet     Bouquet
     * @param position    Adapter position
     * @param refresh     Refresh only
     */
    public ProgramTask(String name, ServiceItem channel, Bouquet bouquet, int position, boolean refresh) {
        super(name, 4);
        this.bouquet = bouquet;
        this.position = position;

        this.channel = channel;
        this.refresh = refresh;
    }

    /**
     * Execution does nothing. The task only carries channel, bouquet, position and the refresh
     * flag.
     */
    @Override
    public final void execute(Activity activity) {
    }

    public final boolean isRefresh() {
        return refresh;
    }
}
