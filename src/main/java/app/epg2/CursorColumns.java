package app.epg2;

/**
 * Marker for the column indexes a PagedEventAdapter reads its cursor rows with; wrapCursor
 * returns them and createEvent receives them.
 */
public interface CursorColumns {
}
