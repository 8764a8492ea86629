/*
 * Adds no behaviour; it only fixes its name and type.
 */
package app.tasks;

public final class WidgetRefreshTask extends Task {
    public WidgetRefreshTask() {
        super("Widget Refresh Trigger", 5);
    }
}
