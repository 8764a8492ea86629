package app.ui5;

/**
 * A screen with two actions that OwnerActionClickListener starts from its buttons.
 */
public interface SettingsOwner {
    /**
     * The action of button 0.
     */
    void primary();

    /**
     * The action of the other button.
     */
    void secondary();
}
