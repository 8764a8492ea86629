/*
 * Forwards a view click to the SettingsOwner. Action 0 calls primary() and any other value calls
 * secondary(), so one class can serve two buttons.
 */
package app.ui5;

import android.view.View;

public final class OwnerActionClickListener implements View.OnClickListener {
    public final SettingsOwner owner;
    public final int action;

    public OwnerActionClickListener(SettingsOwner owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.action) {
            case 0:
                owner.primary();
                break;
            default:
                owner.secondary();
        }
    }
}
