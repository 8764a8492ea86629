/*
 * Applies one property change to every Button inside the switcherNext TextSwitcher of a
 * WizardActivityMaterial. Action 0 sets the buttons' text, action 1 their enabled state, and any
 * other action their visibility. The event is stored at construction and its new value is read
 * when run() executes, which must happen on the UI thread because views are changed.
 */
package app.ui5;

import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import java.beans.PropertyChangeEvent;

public final class WizardButtonUpdater implements Runnable {
    public final int action;
    public final WizardActivityMaterial activity;
    public final PropertyChangeEvent event;

    public WizardButtonUpdater(WizardActivityMaterial wizardActivityMaterial, PropertyChangeEvent propertyChangeEvent, int i) {
        this.action = i;
        this.activity = wizardActivityMaterial;
        this.event = propertyChangeEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                TextSwitcher textSwitcher = (TextSwitcher) this.activity.findViewById(R.id.switcherNext);
                // Every child is updated because a TextSwitcher keeps more than one child and
                // swaps between them; changing only the visible one would leave the other stale
                // after the next switch.
                for (int i = 0; i < textSwitcher.getChildCount(); i++) {
                    View childAt = textSwitcher.getChildAt(i);
                    // Children that are not Buttons are skipped.
                    if (childAt instanceof Button) {
                        ((Button) childAt).setText((String) this.event.getNewValue());
                    }
                }
                return;
            case 1:
                // The new value must be a Boolean here; unlike the last branch, a failure in this
                // branch is not caught and reaches the caller.
                TextSwitcher textSwitcher2 = (TextSwitcher) this.activity.findViewById(R.id.switcherNext);
                for (int i2 = 0; i2 < textSwitcher2.getChildCount(); i2++) {
                    View childAt2 = textSwitcher2.getChildAt(i2);
                    if (childAt2 instanceof Button) {
                        ((Button) childAt2).setEnabled(((Boolean) this.event.getNewValue()).booleanValue());
                    }
                }
                return;
            default:
                // This is the only branch that catches exceptions, so a missing switcher or a
                // wrong value type is silently ignored.
                try {
                    TextSwitcher textSwitcher3 = (TextSwitcher) this.activity.findViewById(R.id.switcherNext);
                    for (int i3 = 0; i3 < textSwitcher3.getChildCount(); i3++) {
                        View childAt3 = textSwitcher3.getChildAt(i3);
                        if (childAt3 instanceof Button) {
                            if (((Boolean) this.event.getNewValue()).booleanValue()) {
                                childAt3.setVisibility(View.VISIBLE);
                            } else {
                                // GONE hides the button and also removes it from layout, so it
                                // takes up no space; for example, a value of true brings it back
                                // as VISIBLE.
                                childAt3.setVisibility(View.GONE);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
