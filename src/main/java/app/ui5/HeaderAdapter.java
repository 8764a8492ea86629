/*
 * Renders the preference header list of a BasePreferenceActivity, one row per
 * PreferenceActivity.Header. Rows are inflated from item_preference_header, and their child views
 * are cached in a ViewHolder kept as the row's tag. Each row shows the header's icon, title and
 * summary. When highlighting is enabled, the row at the static
 * BasePreferenceActivity.selectedHeader position is tinted with the selected colour. getCount and
 * getView catch exceptions and log them instead of letting them reach the list.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.epg.AppHelper;

import java.util.List;

public final class HeaderAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final int layoutResId;
    public final boolean showIcons;
    public final boolean highlightSelected;

    public HeaderAdapter(final BasePreferenceActivity context,
                         final List<PreferenceActivity.Header> objects, boolean highlightSelected) {
        // Resource 0 is passed because getView inflates its own layout and never relies on
        // ArrayAdapter's default view.
        super(context, 0, objects);

        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = R.layout.item_preference_header;
        this.showIcons = true;
        this.highlightSelected = highlightSelected;
    }

    @Override
    public final int getCount() {
        try {
            // If the backing list fails, the adapter reports zero rows so the list shows empty
            // instead of crashing.
            return super.getCount();
        } catch (Exception e) {
            AppHelper.log("getCount() was null", false, false, false);
            return 0;
        }
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parent) {
        final ViewHolder holder;
        View vview = view;

        // A new row and holder are built only when there is no recycled view. Otherwise the holder
        // comes back from the tag.
        if (vview == null) {
            vview = this.inflater.inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();

            holder.icon = vview.findViewById(R.id.pref_header_icon);
            holder.title = vview.findViewById(R.id.pref_header_title);
            holder.summary = vview.findViewById(R.id.pref_header_summary);

            vview.setTag(holder);
        } else {
            holder = (ViewHolder) vview.getTag();
        }

        final PreferenceActivity.Header header = (PreferenceActivity.Header) this.getItem(position);

        if (header != null) {
            try {
                if (this.showIcons) {
                    // An iconRes of 0 means the header has no icon, so the icon view is removed
                    // from the layout.
                    if (header.iconRes == 0) {
                        holder.icon.setVisibility(View.GONE);
                    } else {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageResource(header.iconRes);
                        // For example, with selectedHeader 2 and highlighting on, row 2 gets
                        // colorHeaderSelected on both icon and title. Every other row gets
                        // colorHeaderIcon and colorHeaderTitle.
                        if (BasePreferenceActivity.selectedHeader == position && this.highlightSelected) {
                            holder.icon.setColorFilter(AppHelper.getInstance(getContext()).getColor2(R.attr.colorHeaderSelected));
                            holder.title.setTextColor(AppHelper.getInstance(getContext()).getColor2(R.attr.colorHeaderSelected));
                        } else {
                            holder.icon.setColorFilter(AppHelper.getInstance(getContext()).getColor2(R.attr.colorHeaderIcon));
                            holder.title.setTextColor(AppHelper.getInstance(getContext()).getColor2(R.attr.colorHeaderTitle));
                        }
                    }
                } else {
                    holder.icon.setImageResource(header.iconRes);
                }

                holder.title.setText(header.getTitle(this.getContext().getResources()));

                final CharSequence summary = header.getSummary(this.getContext().getResources());

                // A null or empty summary hides the summary view, so the row shows only its title.
                if (!TextUtils.isEmpty(summary)) {
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.summary.setText(summary);
                } else {
                    holder.summary.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A binding failure is logged, and the row is still returned, possibly only partly
                // filled.
                AppHelper.logException("Exception", e);
            }
        }

        return vview;
    }
}
