package model;

/**
 * Marker of the row holders that the list adapters keep in a row view's tag.
 */
public interface ViewHolder {
}
