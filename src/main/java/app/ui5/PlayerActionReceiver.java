/*
 * Supplies two custom actions for the floating video window's media notification. Both launch
 * PlayerVideoActivity through pending intents. One uses the action "WINDOW_CLOSE"; the other is a
 * VIEW of the window's current URL with a WINDOW_CLOSE extra. onCustomAction stays empty because
 * the pending intents do the work.
 */
package app.ui5;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import de.zenrotec.dreamepg.PlayerVideoActivity;
import de.zenrotec.dreamepg.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayerActionReceiver implements PlayerNotificationManager.CustomActionReceiver {
    public final VideoWindowBase player;

    public PlayerActionReceiver(VideoWindowBase videoWindowBase) {
        this.player = videoWindowBase;
    }

    public final Map createCustomActions(Context context, int i) {
        HashMap hashMap = new HashMap();
        VideoWindowBase videoWindowBase = this.player;
        // getClass works as a null check on the window.
        videoWindowBase.getClass();
        Intent intent = new Intent(context, PlayerVideoActivity.class);
        intent.setAction("WINDOW_CLOSE");
        videoWindowBase.getClass();
        Intent intent2 = new Intent(context, PlayerVideoActivity.class);
        intent2.setAction("android.intent.action.VIEW");
        String str = videoWindowBase.url;
        // With no URL the VIEW intent carries only the extra, without data or a MIME type.
        if (str != null) {
            intent2.setDataAndType(Uri.parse(str), "video/*");
        }
        intent2.putExtra("WINDOW_CLOSE", true);
        String string = videoWindowBase.getString(R.string.exit);
        // Both pending intents use request code 0, but their intents have different actions, so
        // they stay distinct pending intents.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 : 0);
        hashMap.put("Exit", new NotificationCompat.Action(R.drawable.player_close, string, activity));
        string = videoWindowBase.getString(R.string.menu_fullscreen);
        activity = PendingIntent.getActivity(context, 0, intent2, Build.VERSION.SDK_INT < 31 ? 0 : 67108864);
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.player_fullscreen, string, activity);
        // PlayerNotificationManager shows a map entry only when its key appears in the list from
        // getCustomActions.
        hashMap.put(plmmCQFQJD.vqtyLfLELuvdA, action);
        return hashMap;
    }

    public final List getCustomActions(Player player) {
        // The order of this list is the order in which the actions appear in the notification.
        return Arrays.asList(new String[]{"Exit", "Fullscreen"});
    }

    public final void onCustomAction(Player player, String str, Intent intent) {
    }
}
