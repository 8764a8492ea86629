package app.tasks;

/**
 * Runs the database maintenance (IptvDatabase.runMaintenance).
 */
public final class DatabaseMaintenanceTask extends Task {
    public DatabaseMaintenanceTask() {
        super("Database maintenance", 5);
    }
}
