/*
 * Runs when a popup closes, choosing behaviour by code. Code 0 serves the settings menu. It always
 * re-enables auto-hide, and when the shared flag is set it stores the chosen player back end, plus
 * the rotation option for the internal one. Any other code saves the dispatcher target's display
 * mode, or -1 when the flag is clear.
 */
package app.flags;

import android.view.View;
import android.widget.PopupMenu;

import adapters.ClickDispatcher;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;

public final class MenuDismissListener implements PopupMenu.OnDismissListener {

    public final int kind;
    public final View.OnClickListener listener;
    public final boolean[] flag;

    public MenuDismissListener(View.OnClickListener handler, boolean[] value, int code) {

        kind = code;
        listener = handler;
        flag = value;

    }

    @Override
    public void onDismiss(PopupMenu menu) {

        switch (kind) {

            case 0:

                // With code 0 the listener must be a SettingsMenuOpener, and with any other code a
                // ClickDispatcher, or these casts fail.
                PlayerActivityBase player = ((SettingsMenuOpener)listener).player;

                // Cleared before the flag check so auto-hide resumes even when nothing changed.
                player.autoHideSuppressed = false;

                if (flag[0]) {

                    boolean isBuffering = player.options.buffering;
                    int rotation = player.options.rotation;

                    // Buffering stores "EXO". Otherwise "Internal" is stored and the rotation is
                    // saved as text, so rotation 4 is written as "4" under "settings_hardware".
                    if (isBuffering) {
                        SettingsStore.getInstance((VideoActivity)player).setString("global_player", "EXO");

                    } else {

                        SettingsStore.getInstance((VideoActivity)player).setString("global_player", "Internal");
                        SettingsStore.getInstance((VideoActivity)player).setString("settings_hardware", String.valueOf(rotation));

                    }
                }
                break;

            default:

                if (flag[0])
                    ((PlayerActivityBase)((ClickDispatcher)listener).target).saveAspectRatio(((PlayerActivityBase)((ClickDispatcher)listener).target).displayMode);
                else
                    ((PlayerActivityBase)((ClickDispatcher)listener).target).saveAspectRatio(-1);

                break;
        }

    }
}
