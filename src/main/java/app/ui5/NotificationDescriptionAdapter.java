/*
 * Supplies the content of the player's media notification. Tapping the notification reopens
 * VideoWindowPlayer on the stream URL. Title, text and large icon are read from the static
 * VideoActivity.currentEvent on each call, not stored here. With no current event, the title and
 * text are empty strings.
 */
package app.ui5;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import de.zenrotec.dreamepg.VideoWindowPlayer;

/**
 * PlayerNotificationManager.MediaDescriptionAdapter — provides notification
 * text, title, large icon and content intent for the player notification.
 */
public final class NotificationDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter
{
  public final VideoWindowBase context;

  public final String streamUrl;

  public NotificationDescriptionAdapter(VideoWindowBase context, String streamUrl)
  {
    this.context = context;
    this.streamUrl = streamUrl;
  }

  @Override
  public PendingIntent createCurrentContentIntent(Player player)
  {
    Intent intent = new Intent(context, VideoWindowPlayer.class);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse(streamUrl), "video/*");
    intent.putExtra("WINDOW_CLOSE", true);
    // Request code 0 is used; FLAG_IMMUTABLE is added only from API 31 on, where a PendingIntent
    // must declare its mutability.
    return PendingIntent.getActivity(context, 0, intent,
        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
  }

  @Override
  public CharSequence getCurrentContentText(Player player)
  {
    ChannelItem event = VideoActivity.currentEvent;
    return event != null ? event.getName() : "";
  }

  @Override
  public CharSequence getCurrentContentTitle(Player player)
  {
    ChannelItem event = VideoActivity.currentEvent;
    return event != null ? event.getTitle() : "";
  }

  @Override
  public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback)
  {
    ChannelItem event = VideoActivity.currentEvent;
    // With no current event, ref becomes an empty string rather than null, so the picon lookup
    // still runs; null is returned only when the event's own ref is null.
    String ref = event != null ? event.getRef() : "";
    if (ref == null)
      return null;
    // The bitmap is returned at once, and the BitmapCallback is not used.
    return AppHelper.getTypeOrDefault().getPiconBitmap(ref, false, false);
  }
}
