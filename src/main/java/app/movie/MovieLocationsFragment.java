/*
 * Movie screen fragment that shows pages of movies in a ViewPager, with a collapsible tree of
 * storage locations and a clickable breadcrumb bar. onCreateView inflates the layout, loads the
 * saved sort order once, opens the pager at the static startPage and wires the toolbar buttons. It
 * also registers the fragment as a property listener on AppHelper and can force a refresh of the
 * opening page. loadTree turns the DirNode locations held by locationAdapter into TreeNode rows,
 * marks and expands the row for the current page's location, and sizes the tree; collapseTree
 * hides it again. Static fields such as sortOrder, startPage, pendingReload and pendingMovie
 * outlive a single fragment instance, and onCreateView and onViewCreated read them.
 */
package app.movie;

import adapters.LocationTree;

import app.autotimer.ChannelList;

import app.autotimer2.TimerEditFragment;

import app.cache.DispatchRunnable;

import app.epg.AppHelper;

import app.epg2.EpgPagerAdapter;

import app.iptv.model.ChannelItem;

import app.iptv.model.DirNode;

import app.ui3.DreamFragment;

import app.ui5.CommonUtils;

import app.ui5.SettingsStore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.provider.RKVJ.hmLXiY;
import androidx.viewpager.widget.ViewPager;

import com.github.johnkil.print.PrintConfig;
import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolder;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieLocationsFragment extends DreamFragment implements PropertyChangeListener {

  /**
   * Maps a page index (Integer) to the time (Long, in milliseconds) of its last forced refresh in
   * onCreateView. It is an instance field, so a new fragment instance starts with no entries and
   * refreshes again.
   */
  public final HashMap lastRefreshTimes = new HashMap();
  /**
   * -1 means not loaded yet, and onCreateView then reads the "movie_sort" setting. onPageSelected
   * later overwrites it with the selected page index, which getPageIndex returns.
   */
  public static int sortOrder = -1;
  public final NoOpLongClickListener longClickListener = new NoOpLongClickListener();
  public TreeNode rootNode;
  /**
   * Pager page opened when the view is created. Pages 0 and 1 carry no location, and page n from 2
   * up maps to the location at position n-2, as loadTree reads it.
   */
  public static int startPage = 2;
  /**
   * True only after loadTree has built and shown the tree. loadTree does nothing while it is true,
   * and collapseTree sets it back to false.
   */
  public boolean treeExpanded = false;
  /**
   * Set by addLocationNode to the row whose DirNode id equals the selected location id. It stays
   * null when no location matches.
   */
  public TreeNode selectedNode;
  public MoviePagerAdapter pagerAdapter = null;
  public AndroidTreeView treeView;
  public LocationTree locationAdapter;
  public String subtitleText;
  public String titleText;
  public View rootView;
  public ViewPager viewPager;
  public final NodeClickListener clickListener = new NodeClickListener(this);

  /**
   * One-shot request read by onViewCreated. The flag is cleared when it is handled, but
   * pendingMovie is left as it is.
   */
  public static boolean pendingReload = false;
  public static ChannelItem pendingMovie = null;



  /**
   * Depth-first search that is true when dir itself or any descendant has the given id. Children
   * are checked before dir's own id, which gives the same result.
   */
  public static boolean containsLocation(DirNode dir, int locationId) {
    ArrayList<DirNode> dirs = dir.children;
    for (DirNode child : dirs) {
      if (child.id == locationId) return true;
      if (containsLocation(child, locationId)) return true;
    }
    return dir.id == locationId;
  }

  /**
   * Counts the given nodes plus, recursively, the children of each expanded node. Children of
   * collapsed nodes are not counted. For example, 3 top nodes with one of them expanded over 2
   * children gives 3 + 2 = 5.
   */
  public static int countVisibleNodes(List<TreeNode> nodes) {
    int count = nodes.size();
    for (TreeNode node : nodes) {
      if (node.isExpanded()) {
        count += countVisibleNodes(node.getChildren());
      }
    }
    return count;
  }

  public static void loadTree(MovieLocationsFragment moviesFragment) {
    // A tree that is already shown is not rebuilt. collapseTree must reset the flag before a
    // rebuild can happen.
    if (moviesFragment.treeExpanded) {
      return;
    }

    DirNode selectedLocation = null;
    // Only pages from 2 up have a location. For example, startPage 4 looks up the location at
    // adapter position 2.
    if (MovieLocationsFragment.startPage != 0 && MovieLocationsFragment.startPage != 1) {
      selectedLocation = LocationTree.findNodeByKey(
          moviesFragment.locationAdapter.getLocationAtPosition(MovieLocationsFragment.startPage - 2),
          moviesFragment.locationAdapter.locations
      );
    }
    // Falls back to id 0 when the page has no location or the lookup finds none.
    int selectedLocId = (selectedLocation != null) ? selectedLocation.id : 0;

    TreeNode builtRoot = null;
    List<DirNode> locations = moviesFragment.locationAdapter.locations;
    if (locations != null) {
      // Detaches the previous root and clears the container so that rows from an earlier build are
      // not shown twice.
      if (moviesFragment.treeView != null) {
        if (moviesFragment.rootNode != null) {
          moviesFragment.treeView.removeNode(moviesFragment.rootNode);
        }
        ViewGroup treeContainer = moviesFragment.rootView.findViewById(R.id.tree);
        treeContainer.removeAllViews();
      }
      ViewGroup treeContainer = moviesFragment.rootView.findViewById(R.id.tree);

      // Create root node
      moviesFragment.rootNode = TreeNode.root();
      // Cleared before the build so that a row marked in an earlier build cannot survive;
      // addLocationNode sets it again if a row matches.
      moviesFragment.selectedNode = null;

      AppHelper helper = AppHelper.getInstance(activity);
      String movieFolders = helper.getMovieDir(true);
      String allMoviesLabel = activity.getString(R.string.all_tree_root);

      // Top-level locations are added with isRoot true, so their label is the full path rather
      // than the short name, unless the path equals the movie folder string.
      for (DirNode location : (List<DirNode>) moviesFragment.locationAdapter.locations) {
        moviesFragment.addLocationNode(location, moviesFragment.rootNode, treeContainer, movieFolders, allMoviesLabel, true, selectedLocId);
      }

      // Initialize tree view
      moviesFragment.treeView = new AndroidTreeView(moviesFragment.getActivity(), moviesFragment.rootNode);
      moviesFragment.treeView.setDefaultAnimation(false);
      moviesFragment.treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided);
      moviesFragment.treeView.setDefaultViewHolder(IconTreeItemHolder.class);
      moviesFragment.treeView.setDefaultNodeClickListener(moviesFragment.clickListener);
      moviesFragment.treeView.setDefaultNodeLongClickListener(moviesFragment.longClickListener);
      // Auto-toggle is off, so expanding and selecting rows depends entirely on clickListener.
      moviesFragment.treeView.setUseAutoToggle(false);

      View treeContentView = moviesFragment.treeView.getView();
      treeContainer = moviesFragment.rootView.findViewById(R.id.tree);
      // The tree container in the layout must be a RelativeLayout, or this cast throws.
      RelativeLayout treeLayout = (RelativeLayout)treeContainer;
      treeLayout.addView(treeContentView);
      builtRoot = moviesFragment.rootNode;
    }
    // When locations is null this sets rootNode to null, so the block below is skipped and the
    // tree stays hidden with treeExpanded still false.
    moviesFragment.rootNode = builtRoot;

    if (moviesFragment.rootNode != null) {
      if (moviesFragment.selectedNode != null) {
        AndroidTreeView treeView = moviesFragment.treeView;

        LocationTree.expandToNode(treeView, moviesFragment.selectedNode);
      }
      moviesFragment.treeExpanded = true;
      // treeExpanded is set first because updateTreeHeight does nothing unless it is true.
      moviesFragment.updateTreeHeight();

      View treePlaceholder = moviesFragment.rootView.findViewById(R.id.treePlaceholder);
      treePlaceholder.setVisibility(View.GONE);
      View textView = moviesFragment.rootView.findViewById(R.id.tree_text);
      textView.setVisibility(View.VISIBLE);
      View treeViewLoc = moviesFragment.rootView.findViewById(R.id.tree);
      treeViewLoc.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adds a row for currentDir under parentNode, then recurses into its children. The label is
   * rootRootCurrentLevel when the path equals numberString, the path at top level, and the name
   * below it. The child whose subtree holds locId is added first, and if several do, the last one
   * found wins. The remaining children follow in their own order, so the branch leading to the
   * selected location sits at the top of each level.
   */
  public final void addLocationNode(DirNode currentDir, TreeNode parentNode, View headerView,
                               String numberString, String rootRootCurrentLevel,
                               boolean isRoot, int locId) {
    DirNode subdir = null;
    String text = currentDir.getName();

    String fileName = currentDir.path;
    String locText = numberString.equals(fileName) ? rootRootCurrentLevel : (isRoot ? fileName : text);

    // the last child whose subtree contains the selected location is added first
    for (DirNode dir: currentDir.children) {
      if (containsLocation(dir, locId)) {
        subdir = dir;
      }
    }
    int newId = currentDir.id;
    // The selected location gets a bookmark icon and the others a folder icon; a synthetic
    // location always gets the outlined bookmark, even when it is selected.
    int icon = newId == locId ? R.string.ic_bookmark : R.string.ic_folder_is_localized;
    if (currentDir.synthetic) {
      icon = R.string.ic_bookmark_border;
    }

    IconTreeItemHolder.IconTreeItem item = new IconTreeItemHolder.IconTreeItem(icon, newId, headerView, locText, currentDir.synthetic);
    TreeNode node = new TreeNode(item);
    item.node = node;
    parentNode.addChildren(node);

    if (subdir != null) {
      addLocationNode(subdir, node, headerView, numberString, rootRootCurrentLevel, false, locId);
    }

    for (DirNode dir: currentDir.children) {
      if (!dir.equals(subdir)) {
        addLocationNode(dir, node, headerView, numberString, rootRootCurrentLevel, false, locId);
      }
    }
    // Set after the children have been recursed into, so a match at this level is assigned last.
    if (currentDir.id == locId) {
      selectedNode = node;
    }
  }


  /**
   * Does nothing when the tree is not shown. The layout height is cut to one 40dp row and the
   * placeholder takes the tree's place; the nodes are kept until the next loadTree replaces them.
   */
  public final void collapseTree() {
    if (!treeExpanded) return;
    View layout = this.rootView.findViewById(R.id.tree);
    layout.getLayoutParams().height = AppHelper.dpToPx(40);
    this.rootView.findViewById(R.id.treePlaceholder).setVisibility(View.VISIBLE);
    this.rootView.findViewById(R.id.tree_text).setVisibility(View.GONE);
    this.rootView.findViewById(R.id.tree).setVisibility(View.GONE);
    this.treeExpanded = false;
  }

  /**
   * Builds one TextView for each ">"-separated segment of breadcrumbText and puts an arrow icon
   * before every segment except the first. For example, "A>B>C" gives A, arrow, B, arrow, C, where
   * C is bold and A and B navigate back through TreeNavigationClickListener with their index.
   */
  public final void updateBreadcrumb(String breadcrumbText, String locationId) {
    String[] breadcrumb = breadcrumbText.split(">");
    LinearLayout breadcrumbLayout = this.rootView.findViewById(R.id.breadcrumb_layout);
    int length = breadcrumb.length;
    breadcrumbLayout.removeAllViews();
    int index = 0;
    for (String item : breadcrumb) {
      View.OnClickListener listener;
      if (index > 0) {
        int pad = AppHelper.dpToPx(4);
        PrintView arrow = new PrintView(activity);
        // The horizontal padding is 4dp converted to pixels, while the top padding of 4 is raw
        // pixels.
        arrow.setPadding(pad, 4, pad, 0);
        arrow.setIconFont("fonts/material-icon-font.ttf");
        arrow.setIconTextRes(R.string.ic_keyboard_arrow_right);
        arrow.setIconColor(this.getResources().getColor(android.R.color.white));
        arrow.setIconSizeDp(20);
        breadcrumbLayout.addView(arrow);
      }
      TextView crumb = new TextView(activity);
      crumb.setText(item);
      crumb.setTextColor(this.getResources().getColor(android.R.color.white));
      crumb.setMaxLines(1);
      // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 17sp.
      crumb.setTextSize(2, 17);
      int i = index;
      if (i == length - 1) {
        // The last segment is bold only when there is more than one segment, and it gets toolbar
        // action 2 instead of tree navigation.
        if (length > 1) crumb.setTypeface(null, Typeface.BOLD);
        listener = new ToolbarClickListener(this, 2);
      } else {
        listener = new TreeNavigationClickListener(this, locationId, length, i);
      }
      crumb.setOnClickListener(listener);
      breadcrumbLayout.addView(crumb);
      index++;
    }
    HorizontalScrollView breadcrumb2 = this.rootView.findViewById(R.id.breadcrumb_scroll);
    // Posted rather than run directly so that it runs after the new crumb views have gone through
    // layout.
    breadcrumb2.post(new DispatchRunnable(breadcrumb2, 11));
  }

  /**
   * Sizes the tree to whole 40dp rows, at most two thirds of the available height and never below
   * a 100 px cap. For example, 900 px available gives 600. With 40dp = 80 px, 10 visible rows need
   * 800, which is at least 600, so the height becomes (600 / 80) * 80 = 560, which is 7 rows. It
   * relies on rootNode being non-null whenever treeExpanded is true, which loadTree ensures.
   */
  public final void updateTreeHeight() {
    if (treeExpanded) {
      int screenHeight = (int)(AppHelper.getInstance(activity).getAvailableHeight() / 1.5);
      final int heightToUse = (screenHeight < 100) ? 100 : screenHeight;
      final int visibleNodeCount = countVisibleNodes(rootNode.getChildren());
      int totalItemHeight = AppHelper.dpToPx(40) * visibleNodeCount;
      if (totalItemHeight >= heightToUse) {
        totalItemHeight = (heightToUse / AppHelper.dpToPx(40)) * AppHelper.dpToPx(40);
      }
      rootView.findViewById(R.id.tree).getLayoutParams().height = totalItemHeight;
    }
  }

  @Override
  public final void onPageSelected(int page) {
    sortOrder = page;

    EpgPagerAdapter adapter = pagerAdapter;
    // Reloads only when the current page handler is a MovieAdapter whose static sortOrder differs
    // from the selected page. The new value is applied with setPageSize and then the neighbouring
    // pages are refreshed too.
    if (adapter.getCurrentHandler() != null && adapter.getCurrentHandler() instanceof MovieAdapter && MovieAdapter.sortOrder != page) {
      adapter.getCurrentHandler().setPageSize(page);
      adapter.refreshWithNeighbors(false);
    }
  }

  @Override
  public final void performDelete() {
    pagerAdapter.refreshCurrent(true);
  }

  @Override
  public final ChannelItem getCurrentEvent() {
    return pagerAdapter.getCurrentItem();
  }

  @Override
  public final List getEvents() {
    return pagerAdapter.getCurrentItems();
  }

  @Override
  public final int getPageIndex() {
    // Returns the last selected page index stored in sortOrder, not the pager's live position.
    return sortOrder;
  }

  @Override
  public final void resetState() {
    pagerAdapter.stopCurrent();
  }

  @Override
  public final String getTitle() {
    return activity.getString(R.string.default_menu_movie);
  }

  @Override
  public final View getContentView() {
    return rootView;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Cleared so that loadTree rebuilds the tree into the freshly inflated layout.
    this.treeExpanded = false;
    rootView = inflater.inflate(R.layout.type_template_movie, container, false);
    this.titleText = activity.getString(R.string.movie_menu_all_locations);
    this.subtitleText = activity.getString(R.string.movie_menu_all_locations_subtitle);
    // A failure to load the icon font is only logged and does not stop the view from being
    // created.
    try {
      PrintConfig.initDefault(activity.getAssets(), "fonts/material-icon-font.ttf");
    } catch (Exception e) {
      AppHelper.logException("Exception", e);
    }

    setTitleIndicator((CustomTitlePageIndicator)rootView.findViewById(R.id.indicator));

    if (sortOrder == -1) {
      try {
        // Any unreadable setting value falls back to 3, as does the default "3".
        sortOrder = Integer.parseInt(SettingsStore.getInstance(activity).getString2("movie_sort", "3"));
      } catch (Exception e) {
        sortOrder = 3;
      }
    }

    viewPager = rootView.findViewById(R.id.pager);
    pagerAdapter = new MoviePagerAdapter(activity, this);
    // The adapter is given the start page before it is attached, so the first pages it creates
    // line up with the pager position set just after.
    pagerAdapter.setCurrentItem(MovieLocationsFragment.startPage, false);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(MovieLocationsFragment.startPage);
    MovieLocationsFragment.this.titleIndicator.setViewPager(viewPager);
    // Each toolbar button shares ToolbarClickListener and passes a different action code, which
    // the listener distinguishes.
    rootView.findViewById(R.id.more).setOnClickListener(new ToolbarClickListener(this, 3));
    titleIndicator.setOnPageChangeListener(new PageChangeListener(this));
    rootView.findViewById(R.id.day_previous).setOnClickListener(new ToolbarClickListener(this, 4));
    rootView.findViewById(R.id.day_next).setOnClickListener(new ToolbarClickListener(this, 5));
    rootView.findViewById(R.id.speaker).setOnClickListener(new ToolbarClickListener(this, 6));
    rootView.findViewById(R.id.show_tree).setOnClickListener(new ToolbarClickListener(this, 7));
    rootView.findViewById(R.id.search).setOnClickListener(new ToolbarClickListener(this, 8));
    rootView.findViewById(R.id.home).setOnClickListener(new ToolbarClickListener(this, 0));
    rootView.findViewById(R.id.refresh).setOnClickListener(new ToolbarClickListener(this, 1));

    AppHelper.getInstance(activity).showHelpOnce(3, activity,R.string.help_movie_top);

    locationAdapter = new LocationTree(activity, false);

    AppHelper.getInstance(activity).addListener(this);

    // Posts an initial status update, using the same code 0 as the MOVIES_COUNT_REFRESHED event.
    activity.runOnUiThread(new StatusUpdater(this, 0));

    // Only when the "movie_update" setting is on and the start page is not 1. A page is refreshed
    // the first time it is seen, and afterwards only once more than 300000 ms (5 minutes) have
    // passed since its recorded time.
    if (SettingsStore.getInstance(activity).getBoolean2("movie_update", false)) {
      int nBase = MovieLocationsFragment.startPage;
      long now = CommonUtils.currentTimeMillis();
      if (nBase != 1) {
        if (this.lastRefreshTimes.containsKey(Integer.valueOf(nBase))) {
          if (now - (Long) this.lastRefreshTimes.get(Integer.valueOf(nBase)) > 300000L) {
            this.lastRefreshTimes.put(Integer.valueOf(nBase), now);
            AppHelper.log("REFRESH NEEDED", false, false, false);
            pagerAdapter.refreshCurrent(true);
          }
        } else {
          this.lastRefreshTimes.put(Integer.valueOf(nBase), now);
          AppHelper.log("REFRESH NEEDED", false, false, false);
          pagerAdapter.refreshCurrent(true);
        }
      }
    }

    return rootView;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Posts a CLOSE_BOTTOM_CHIP message through AppHelper with no target name when the fragment
    // leaves the foreground.
    AppHelper.getInstance(this.activity).runInBackground(null, "CLOSE_BOTTOM_CHIP");
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (titleIndicator != null) {
      // Clears the indicator's dragging flag so the page indicator does not resume in a dragging
      // state.
      titleIndicator.isDragging = false;
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Handles at most one pending request, in this priority order. Each flag is cleared before its
    // screen opens, so the request runs only once.
    if (MovieLocationsFragment.pendingReload) {
      MovieLocationsFragment.pendingReload = false;
      if (MovieLocationsFragment.pendingMovie != null) {
        showDetailEpgView(activity, MovieLocationsFragment.pendingMovie, null, null, false);
      }
    } else if (TimerEditFragment.conflictChecked) {
      TimerEditFragment.conflictChecked = false;
      showTimerEditor(activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
    } else if (ChannelList.autoTimerPending) {
      ChannelList.autoTimerPending = false;
      showAutoTimerEditor(activity, ChannelList.autoTimer, ChannelList.createMode, false);
    }
  }

  @Override
  public final void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (titleIndicator != null) {
      titleIndicator.isDragging = false;
    }
  }


  /**
   * Reacts to AppHelper broadcasts. Each branch hands its view work to the UI thread through
   * runOnUiThread, using StatusUpdater with codes 0, 1 and 2 or ExpandToggler, which receives the
   * event.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    if ("MOVIES_COUNT_REFRESHED".equals(propertyChangeEvent.getPropertyName())) {
      activity.runOnUiThread(new StatusUpdater(this, 0));
    } else if ("LOCATIONS_TREE_DATA_AVAILABLE".equals(propertyChangeEvent.getPropertyName())) {
      // nothing to do for this event
    } else if (hmLXiY.KmROlHtGgMdhe.equals(propertyChangeEvent.getPropertyName())) {
      activity.runOnUiThread(new ExpandToggler(this, propertyChangeEvent));
    } else if ("LOCATIONS_ADDED".equals(propertyChangeEvent.getPropertyName())) {
      // The location adapter is rebuilt here, on the thread that fired the event, before the UI
      // update is posted.
      locationAdapter = new LocationTree(activity, false);
      if (activity != null) activity.runOnUiThread(new StatusUpdater(this, 1));
    } else if ("LOCATIONS_CHANGED".equals(propertyChangeEvent.getPropertyName())) {
      if (activity != null) activity.runOnUiThread(new StatusUpdater(this, 2));
    }
  }
}
