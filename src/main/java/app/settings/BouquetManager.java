/*
 * Keeps one shared BouquetManager that reads and edits the channels of group id -1 through
 * AppHelper's database, and sets an activity's theme from the stored settings. getInstance creates
 * the instance and stores the first non-null context it gets, and the channel methods need that
 * context. bouquetCache holds the entries of all groups returned by getGroups, put into one list.
 * getBouquetChannels fills it on first use, and addChannel and moveChannel set it to null after
 * they write so the next read reloads it. applyTheme is static and uses none of this state.
 */
package app.settings;

import app.epg.AppHelper;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;
import app.ui5.SettingsStore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import de.zenrotec.dreamepg.PlayerVideoActivity;
import de.zenrotec.dreamepg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BouquetManager {
	/**
	 * Created by the first getInstance call and then returned by every later call.
	 */
	public static BouquetManager instance = null;
	public Context context;
	/**
	 * Null means not loaded yet; once loaded it holds ServiceEntry objects and is returned as is.
	 */
	public ArrayList bouquetCache;

	/**
	 * The context is filled in only while it is still null. For example, getInstance(null)
	 * followed by getInstance(ctx) stores ctx, and a later call with another context keeps ctx.
	 */
	public static BouquetManager getInstance(Context c) {

		if (instance == null) {
			instance = new BouquetManager();
			if (c != null)
				instance.context = c;
		}

		if (instance.context == null)
			instance.context = c;

		return instance;
	}

	public static void applyTheme(final Activity c)
	{
		// delete cache
		AppHelper.getInstance(c).clearCaches();

		// Set the theme

		int theme = R.style.DreamEPG_Player;

		boolean isPlayer = false;

		if (c instanceof PlayerVideoActivity)
			isPlayer = true;

		AppHelper.log("Setting theme " + SettingsStore.getInstance(c).getString2("theme_id", "light"), false, false, false);

		String themeID = SettingsStore.getInstance(c).getString2("theme_id", "light");

		boolean themeAuto = false;

		// When theme_id_type is "auto" (its default), night mode chooses between theme_id_dark and
		// theme_id_light. An undefined night mode keeps the plain theme_id value.
		if ("auto".equals(SettingsStore.getInstance(c).getString2("theme_id_type","auto")))
			themeAuto = true;

		if (themeAuto)
			switch (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
			{
				case Configuration.UI_MODE_NIGHT_YES:
				{
					themeID = SettingsStore.getInstance(c).getString2("theme_id_dark", "dark");
					break;
				}
				case Configuration.UI_MODE_NIGHT_NO:
				{
					themeID = SettingsStore.getInstance(c).getString2("theme_id_light", "light");
					break;
				}
				case Configuration.UI_MODE_NIGHT_UNDEFINED:
					break;
			}

		// A PlayerVideoActivity always gets DreamEPG_Player. Other activities map "dark_holo",
		// "amoled" and "light" to their own styles, and any other id gets Theme_DreamEPG. For
		// example, auto mode at night with the default "dark" falls to the default case.
		switch (themeID) {
			case "dark_holo":
				if (isPlayer)
					theme = R.style.DreamEPG_Player;
				else
					theme = R.style.Theme_DreamEPG_Holo;

				break;
			case "amoled":
				if (isPlayer)
					theme = R.style.DreamEPG_Player;
				else
					theme = R.style.DreamEPG_BlackWhite;
				break;
			case "light":
				if (isPlayer)
					theme = R.style.DreamEPG_Player;
				else
					theme = R.style.Theme_DreamEPG_Light;
				break;
			default:
				if (isPlayer)
					theme = R.style.DreamEPG_Player;
				else
					theme = R.style.Theme_DreamEPG;
				break;
		}

		c.setTheme(theme);

		AppHelper.getInstance(c).applyBarColors(c, AppHelper.getInstance(c).getColor2(R.attr.dreamListBackground));
	}

	/**
	 * A pIndex of -1 appends the channel: the sort index becomes the current bouquet size plus
	 * offsetFavorite, so 12 entries with an offset of 1 give 13. A null channel does nothing.
	 * pNoClear true skips the refresh, the cache reset and both background events, so bouquetCache
	 * stays stale until a later call clears it.
	 */
	public void addChannel(final ServiceEntry channel, final int pIndex, int offsetFavorite, final boolean pNoClear) {
		int index = pIndex;
		if (index == -1)
			index = getBouquetChannels().size() + offsetFavorite;

		int groupId = -1;
		if (channel != null) {

			final ArrayList<ServiceEntry> services = AppHelper.getInstance(context).database.getGroupCategories(groupId);

			final ServiceEntry c = new ServiceEntry();
			c.channelNo = groupId;
			c.sortIndex = index;
			c.key = channel.key;
			c.height = channel.width;
			c.logoUrl = channel.logoUrl;
			c.rawName = channel.getCleanName();
			// One above the highest channel_id in iptv_channels, so the new entry does not reuse
			// an existing id.
			c.width = AppHelper.getInstance(context).database.getMaxId("channel_id", "iptv_channels") + 1;
			c.url = channel.url;
			c.epgId = channel.epgId;
			c.enabled = true;

			// The new entry is added to the group's current entries, and the whole list is written
			// back with insertChannels.
			services.add(c);

			AppHelper.getInstance(context).database.insertChannels(services, groupId, true);
			AppHelper.getInstance(context).database.setGroupsEnabled(true);

			if (!pNoClear) {
				AppHelper.getInstance(context).database.refreshIptvChannels(Arrays.asList(groupId));
				AppHelper.getInstance(context).database.copyEpgForFavorites();

				// The local cache is dropped before reloadBouquets, so later reads rebuild it from
				// the refreshed data.
				bouquetCache = null;

				AppHelper.getInstance(context).clearBouquetCache();

				AppHelper.getInstance(context).reloadBouquets(true);

				AppHelper.getInstance(context).runInBackground(null, "BOUQUET_RELOAD");

				AppHelper.getInstance(context).runInBackground(null, "FAVORITES_REFRESHED");
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List getBouquetChannels() {
		if (bouquetCache == null) {
			bouquetCache = new ArrayList<>();

			// Entries are concatenated group by group in the order the groups are returned. With
			// no groups the result is an empty list.
			final ArrayList<ServiceGroup> result = AppHelper.getInstance(context).database.getGroups(-1, -1, true, false);
			for (final ServiceGroup g : result)
				bouquetCache.addAll(g.entries);
		}
		return bouquetCache;
	}

	/**
	 * Returns true only for an entry whose key equals name and whose logoUrl equals ref. A null
	 * ref always gives false, and name must not be null.
	 */
	public boolean hasChannel(String name, String ref) {

		final List<ServiceEntry> channels = getBouquetChannels();
		for (final ServiceEntry sr : channels)
			if (name.equals(sr.key))
				if (ref != null && ref.equals(sr.logoUrl))
					return true;

		return false;
	}

	/**
	 * Finds the entry whose logoUrl equals channel.getRef() and swaps its sort index with its
	 * neighbour's. Both indices are taken from list positions: moving position 3 up gives entry 2
	 * index 3 and entry 3 index 2. With no match, nothing changes. Callers must not move the first
	 * entry up or the last entry down, because the neighbour index would then be out of range.
	 */
	public void moveChannel(ServiceItem channel, boolean up) {

		int groupId = -1;
		ArrayList<ServiceEntry> channels = AppHelper.getInstance(context).database.getGroupCategories(groupId);

		int i = -1;
		for (int x = 0; x < channels.size(); x++) {
			if (((ServiceEntry) channels.get(x)).logoUrl.equals(channel.getRef())) {
				i = x;
				break;
			}
		}

		if (i >= 0) {
			if (up) {
				((ServiceEntry) channels.get((i - 1))).sortIndex = i;
				((ServiceEntry) channels.get(i)).sortIndex = (i - 1);
			}
			else {
				((ServiceEntry) channels.get((i + 1))).sortIndex = i;
				((ServiceEntry) channels.get(i)).sortIndex = (i + 1);
			}

			// Writes the whole list back and clears the cache. Unlike addChannel, it does not call
			// refreshIptvChannels and sends only BOUQUET_DATA_AVAILABLE.
			AppHelper.getInstance(context).database.insertChannels(channels, groupId, true);
			bouquetCache = null;
			AppHelper.getInstance(context).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
		}
	}
}
