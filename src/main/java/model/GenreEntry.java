package model;

/**
 * A DVB content genre id and the string resource that names it.
 */
public final class GenreEntry {
    public final int id;
    public final int nameResId;

    public GenreEntry(int id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }
}
