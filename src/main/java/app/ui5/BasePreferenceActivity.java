/*
 * A legacy PreferenceActivity whose content view, menu inflater, title and lifecycle callbacks all
 * go through a lazily created AppCompatDelegate. Headers are loaded from R.xml.header into a
 * static list shared by every instance, and the selected header position is kept in a static
 * field. onCreate resets that position on a fresh start and onHeaderClick updates it.
 * setListAdapter wraps the shared list in a HeaderAdapter, and builds the headers first when none
 * exist yet.
 */
package app.ui5;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatDelegate;

import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Static, so the last built header list outlives the activity instance; setListAdapter builds
     * it on demand while it is still null.
     */
    public static List<Header> headers;
    public static int selectedHeader;
    public AppCompatDelegate delegate;

    /**
     * Created on first use with no callback; every delegating override below goes through here, so
     * the delegate exists before onCreate calls into it.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    public final MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onBuildHeaders(List<Header> headers) {
        loadHeadersFromResource(R.xml.header, headers);
        // Assigns the static list, which setListAdapter reads even when this callback has not run
        // for the current instance.
        this.headers = headers;

        // When the layout has no title view, the header color step is skipped.
        View titleView = findViewById(android.R.id.title);
        if (titleView == null) {
            return;
        }

        // Recolor the title text through the view's private text color field
        final Field fieldTextColor;
        // Any failure here, for example a ClassCastException when the title view is not a
        // TextView, is swallowed and the title keeps its default color.
        try {
            ((android.widget.TextView) titleView).setTextColor(AppHelper.getInstance(this).getColor2(R.attr.settings_text_header_color));

        } catch (Exception e) {
        }
    }

    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    public void onCreate(Bundle bundle) {
        // installViewFactory and the delegate's onCreate run before super.onCreate, so views
        // inflated during the framework's onCreate already use the delegate's factory.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        // Only a fresh start resets the selection to the first header; a recreation with saved
        // state keeps the position last clicked.
        if (bundle == null) {
            selectedHeader = 0;
        }
        super.onCreate(bundle);
    }

    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    public final void onHeaderClick(Header header, int position) {
        super.onHeaderClick(header, position);
        selectedHeader = position;
        // Rebuilds the header list after selectedHeader changes.
        invalidateHeaders();
    }

    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    public final void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    public final void onTitleChanged(CharSequence charSequence, int color) {
        super.onTitleChanged(charSequence, color);
        getDelegate().setTitle(charSequence);
    }

    public final void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().setContentView(view, layoutParams);
    }

    /**
     * The adapter supplied by the framework is discarded and replaced by a HeaderAdapter over the
     * static headers. Any exception is logged instead of propagating, which leaves the list
     * without an adapter.
     */
    public final void setListAdapter(ListAdapter listAdapter) {
        try {
            if (headers == null) {
                onBuildHeaders(new ArrayList<Header>());
                if (headers == null) {
                    headers = new ArrayList<Header>();
                }
            }

            super.setListAdapter(new HeaderAdapter(this, headers, onIsMultiPane()));
        } catch (Exception e) {
            AppHelper.logException("Error on setListAdapter", e);
        }
    }
}
