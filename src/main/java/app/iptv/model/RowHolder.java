package app.iptv.model;

/**
 * Marker for the object a cursor list adapter keeps in a row view's tag: the row's views and the
 * cursor column indexes it reads them from.
 */
public interface RowHolder {
}
