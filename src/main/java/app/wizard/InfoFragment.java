/*
 * Introductory wizard page that shows the app's action bar title in the layout's title view. It
 * registers with AppHelper for property changes in onCreate and ignores every event. The static
 * rootView is set by onViewCreated, which bindView also calls itself.
 */
package app.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zenrotec.dreamepg.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.base.BaseFragment;
import app.epg.AppHelper;

public class InfoFragment extends BaseFragment implements PropertyChangeListener {
    public static View rootView;

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_info;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens once per fragment creation, not per bound view.
        AppHelper.getInstance(getMainActivity()).addListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.wizard_info, viewGroup, false);
        ((TextView) inflate.findViewById(android.R.id.title)).setText(getAppResources().getString(R.string.actionbar_title));
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
    }

    /**
     * The wizard inflates the page's layout itself, so the title onCreateView would set is set on
     * the wizard's view.
     */
    @Override
    public final void bindView(View view) {
        ((TextView) view.findViewById(android.R.id.title)).setText(getAppResources().getString(R.string.actionbar_title));
        // A null bundle is passed so the normal view-created path records the wizard's view in
        // rootView.
        onViewCreated(view, null);
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    }
}
