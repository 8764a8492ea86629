package app.iptv.model;

import java.util.ArrayList;

/**
 * A folder in the tree of the receiver's recording locations. id is the location's index in the
 * sorted location list (the default movie folder is 0); folders that are only parents of
 * locations are synthetic, with id -1.
 */
public final class DirNode {
    public final String path;
    public final int id;
    public final boolean active;
    public boolean synthetic = false;
    public final ArrayList<DirNode> children = new ArrayList<>();

    public DirNode(String path, int id, boolean active) {
        this.path = path;
        this.id = id;
        this.active = active;
    }

    public final boolean hasChildren() {
        return !this.children.isEmpty();
    }

    /**
     * The last segment of the path, for example "Kids" for "/media/hdd/movie/Kids/".
     */
    public final String getName() {
        return LocationList.normalize(this.path, false);
    }
}
