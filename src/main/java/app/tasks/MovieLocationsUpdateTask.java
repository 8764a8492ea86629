/*
 * Adds no behaviour; it only fixes the name and type.
 */
package app.tasks;

public final class MovieLocationsUpdateTask extends Task {
    public MovieLocationsUpdateTask() {
        super("Movie Locations Update", 5);
    }
}
