package app.autotimer2;

/**
 * Marks the editor screens (ItemFormFragment) for which the activity shows the editor's menu.
 */
public interface ServiceListFragment {
}
