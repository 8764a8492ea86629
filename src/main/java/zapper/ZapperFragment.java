/*
 * Navigation container for the zapper screen; newFragment supplies a PreviewFragment as its
 * content. popToRoot repeats the null-bouquet path of PreviewFragment.showZapFragment: it sets the
 * shared zap-all flags from z and replaces the frame container with a fresh ZapperFragment tagged
 * ZAP_ALL. propertyChange turns a SERVICE_CLICKED event into a queued zap task and passes every
 * other event to the base class.
 */
package zapper;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.iptv.model.ServiceItem;
import app.tasks.StandbyCheckTask;
import app.tasks.TaskManager;
import app.ui3.BaseNavFragment;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

import android.app.FragmentTransaction;
import android.view.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ZapperFragment extends BaseNavFragment implements PropertyChangeListener {
    @Override
    public final DreamFragment newFragment() {
        return new PreviewFragment();
    }

    @Override
    public final String getListType() {
        return "ZAPPER";
    }

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.selectServiceToZap);
    }

    /**
     * z selects radio: true sets zapAllRequested and isRadio, false sets zapAllEnabled. This
     * fragment is pushed onto the back stack before the new instance becomes
     * BaseNavigationActivity.currentFragment.
     */
    @Override
    public final void popToRoot(boolean z) {
        PreviewFragment.zapAllEnabled = !z;
        PreviewFragment.zapAllRequested = z;
        FragmentTransaction beginTransaction = DreamFragment.activity.getFragmentManager().beginTransaction();
        ZapperFragment zapperFragment = (ZapperFragment) DreamFragment.activity.getFragmentManager().findFragmentByTag("ZAP_ALL");
        BaseNavFragment zapperFragment2 = new ZapperFragment();
        zapperFragment2.isRadio = z;
        DreamFragment.pushBackStack(BaseNavigationActivity.currentFragment, this);
        BaseNavigationActivity.currentFragment = zapperFragment2;
        AppHelper.log("Fragment replace with: " + zapperFragment2.toString(), false, false, false);
        beginTransaction.replace(R.id.frame_container, zapperFragment2, "ZAP_ALL");
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        DreamFragment.activity.invalidateOptionsMenu();
    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // When isSameFragmentClass is false, even SERVICE_CLICKED falls through to
        // super.propertyChange.
        if ("SERVICE_CLICKED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            // The event value must be a ServiceItem, or the cast throws; the zap is queued as a
            // StandbyCheckTask titled with the service name.
            TaskManager.getInstance(DreamFragment.activity).addTask(new StandbyCheckTask("Zap to " + ((ServiceItem) propertyChangeEvent.getNewValue()).serviceTitle, 2, (ServiceItem) propertyChangeEvent.getNewValue()));
            return;
        }
        super.propertyChange(propertyChangeEvent);
    }
}
