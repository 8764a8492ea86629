package app.tasks;

import android.app.Activity;
import android.app.Service;

public final class ServiceTask2 extends Task {

    public final Service service;

    /**
     * Task that holds a service
     *
     * @param name    Task name
     * @param type    Task type
     * @param service Service
     */
    public ServiceTask2(String name, int type, Service service) {
        // Name and type come from the caller; only the Service reference is added.
        super(name, type);
        this.service = service;
    }

    /**
     * Execution does nothing; the task only holds the Service reference.
     */
    @Override
    public final void execute(Activity activity) {
        // nothing to do
    }
}
