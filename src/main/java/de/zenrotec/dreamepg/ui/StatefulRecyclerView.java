/*
 * Keeps a RecyclerView's layout-manager scroll state across instance-state save and restore, both
 * in the Bundle the framework hands back and in a static map keyed per list. onSaveInstanceState
 * wraps the parent state and the layout manager's state into a Bundle and also records the latter
 * in savedStates. onRestoreInstanceState unpacks that Bundle and parks the layout state in
 * layoutManagerState until setAdapter calls restoreLayoutState. Parked state wins over the map
 * entry and is cleared after one use. With saveState false, the parent's own save and restore
 * apply unchanged.
 */
package de.zenrotec.dreamepg.ui;

import app.epg.AppHelper;

import app.epg2.ListController;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * RecyclerView that can save and restore scrolling position when user orientation changes
 *
 * You must use setId function to set ID for view that you use.
 */
public final class StatefulRecyclerView extends RecyclerView {
    // Maintain scrolling position per unique id
    public static final HashMap<String, Parcelable> savedStates = new HashMap<>();

    /**
     * State parked by the last restore; null means restoreLayoutState falls back to the static
     * map.
     */
    public Parcelable layoutManagerState;
    public boolean saveState = true;

    public StatefulRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 每个实例设置唯一的id
     *
     * @return adapter filter or StatefulRecyclerView, followed by _ and the id of this instance
     */
    private String getUniqueId() {
        // A set adapter is cast to ListController, and its filter text prefixes the view id:
        // filter "news" with id 7 gives "news_7", and no adapter gives "StatefulRecyclerView_7".
        // So one view keeps a separate position per filter.
        if (getAdapter() != null)
            return ((ListController) getAdapter()).getFilterText() + "_" + getId();
        else {
            getId();
            return "StatefulRecyclerView" + "_" + getId();
        }
    }

    public final void restoreLayoutState() {
        if (layoutManagerState != null) {
            if (getLayoutManager() != null)
                getLayoutManager().onRestoreInstanceState(layoutManagerState);
            layoutManagerState = null;
        } else if (savedStates.get(getUniqueId()) != null) {
            getUniqueId();
            if (getLayoutManager() != null)
                getLayoutManager().onRestoreInstanceState(savedStates.get(getUniqueId()));
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle && saveState) {
            // 带唯一标志
            Bundle bundle = (Bundle) state;
            layoutManagerState = bundle.getParcelable("layout-manager-state");
            // The parent gets back only the state it created itself, not the wrapping Bundle.
            state = bundle.getParcelable("super-state");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        if (saveState) {
            // 带唯一标志
            getUniqueId();
            // These two keys must match the ones read in onRestoreInstanceState.
            bundle.putParcelable("super-state", super.onSaveInstanceState());
            if (getLayoutManager() != null) {
                savedStates.put(getUniqueId(), getLayoutManager().onSaveInstanceState());
                bundle.putParcelable("layout-manager-state", savedStates.get(getUniqueId()));
            }
        } else
            return super.onSaveInstanceState();

        return bundle;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        try {
            super.setAdapter(adapter);

            // Any exception from setting the adapter or from restoring is logged and not rethrown.
            if (saveState)
                restoreLayoutState();
        } catch (Exception e) {
            AppHelper.logException("Error in setAdapter", e);
        }
    }

    public void setSaveState(boolean saveState) {
        this.saveState = saveState;
    }
}
