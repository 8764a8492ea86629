/*
 * Wraps a DreamFragment as config for whoever handles the task; the task name comes from an
 * imported constant.
 */
package app.tasks;

import app.ui3.DreamFragment;

import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

public final class SettingsTask extends Task {
    public final DreamFragment config;

    public SettingsTask(final DreamFragment config) {
        super(LMefpwucokIi.QizUiDgBZVN, 3);
        this.config = config;
    }

    public final DreamFragment getConfig() {
        return config;
    }
}
