/*
 * Holds flat location labels and location data that are built off the UI thread, plus static
 * helpers that walk an AndroidTreeView or a DirNode tree depth first. The constructor starts a
 * mode 0 SettingsAsyncTask, whose onPostExecute fills locations and locationLabels. Until then,
 * locations is null and locationLabels is empty, so position lookups return an empty string.
 */
package adapters;

import app.iptv.model.DirNode;
import app.iptv.model.LocationList;

import android.app.Activity;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import app.epg.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocationTree {
	public List locations;
	public List locationLabels;
	public final Activity activity;

	public LocationTree(final Activity activity, final boolean b) {
		this.locationLabels = new ArrayList();
		this.activity = activity;
		// A one-thread pool with a one-slot queue runs only this task; shutdown right after
		// submitting still lets the task finish, then lets the thread end.
		final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new ArrayBlockingQueue(1, true));
		new SettingsAsyncTask(this, activity, b).executeOnExecutor(executor, new Void[0]);
		executor.shutdown();
	}

	/**
	 * Recurses to the root first, so ancestors are expanded top-down before the node itself.
	 */
	public static void expandToNode(final AndroidTreeView androidTreeView, final TreeNode treeNode) {
		if (treeNode.getParent() != null) {
			expandToNode(androidTreeView, treeNode.getParent());
			androidTreeView.expandNode(treeNode.getParent());
		}
		androidTreeView.expandNode(treeNode);
	}

	/**
	 * With b true only selected nodes are expanded, but every descendant is still visited.
	 */
	public static void expandChildren(final AndroidTreeView androidTreeView, final TreeNode treeNode, final boolean b) {
		if (!b || treeNode.isSelected()) {
			androidTreeView.expandNode(treeNode);
		}
		if (treeNode.getChildren() != null) {
			final Iterator<TreeNode> iterator = treeNode.getChildren().iterator();
			while (iterator.hasNext()) {
				expandChildren(androidTreeView, iterator.next(), b);
			}
		}
	}

	/**
	 * Pre-order search: each node's path is compared before its children are searched, and a null
	 * list yields null.
	 */
	public static DirNode findNodeByKey(final String key, final List list) {
		if (list != null) {
			for (final DirNode dirNode : (List<DirNode>) list) {
				if (dirNode.path.equals(key)) {
					return dirNode;
				}
				final DirNode nodeByKey = findNodeByKey(key, dirNode.children);
				if (nodeByKey != null) {
					return nodeByKey;
				}
			}
		}
		return null;
	}

	/**
	 * A match in the top-level list returns the dirNode argument given by the caller; a deeper
	 * match returns the DirNode whose children hold it.
	 */
	public static DirNode findParentByKey(final String key, final DirNode dirNode, final List list) {
		for (final DirNode dirNode2 : (List<DirNode>) list) {
			if (dirNode2.path.equals(key)) {
				return dirNode;
			}
			final DirNode parentByKey = findParentByKey(key, dirNode2, dirNode2.children);
			if (parentByKey != null) {
				return parentByKey;
			}
		}
		return null;
	}

	public final String getLocationAtPosition(final int n) {
		if (this.locationLabels.size() > n && n >= 0) {
			return (String) this.locationLabels.get(n);
		}
		AppHelper.log("getLocationAtPosition was empty for pos " + n, false, false, false);
		return "";
	}

	/**
	 * Example: label "/hdd/movie/a/b/", s2 "/hdd/movie", s "" gives "/a/b/", then "/a/b", then
	 * ">a>b" and finally "a>b". Every occurrence of s2 is replaced, and a result of one character
	 * or less yields an empty string.
	 */
	public final String relativeLocation(final int n, String s, final String s2) {
		String location = this.getLocationAtPosition(n);
		if (!LocationList.isSameLocation(s2, location)) {
			if (location.length() > 0) {
				if (location.startsWith(s2)) {
					location = location.replace(s2, s).trim();
				}
				if (location.length() > 1) {
					final String trim = location.substring(0, location.length() - 1).replace("/", ">").trim();
					String s3;
					if ((s3 = trim).startsWith("> ")) {
						s3 = trim.substring(2);
					}
					String substring;
					if ((substring = s3).startsWith(">")) {
						substring = s3.substring(1);
					}
					return substring.trim();
				}
			}
			return "";
		}
		return s;
	}
}
