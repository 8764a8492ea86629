/*
 * TextWatcher whose behaviour depends on mode. Modes 0 and 1 act in onTextChanged, passing the
 * full field text as a query to AddServiceFragment's provider adapter or service adapter. Any
 * other mode acts in afterTextChanged instead: it casts owner to NetworkFragment and shows or
 * hides that fragment's buttons. owner is a plain Object, so the mode must match the owner's real
 * type or the cast throws.
 */
package app.bouquet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.base.BaseFragment;
import app.epg.AppHelper;
import app.wizard.NetworkFragment;

public final class BouquetSearchWatcher implements TextWatcher {
    // Fields initialized from constructor parameters, in order.
    public final int mode;
    /**
     * Cast to AddServiceFragment for modes 0 and 1, and to NetworkFragment for every other mode.
     */
    public final Object owner;
    public final EditText field;

    
    public BouquetSearchWatcher(Object owner, EditText field, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.field = field;
    }

    
    private final void afterChangeFirst(Editable it) { }

    private final void afterChangeSecond(Editable it) { }

    private final void beforeChangeFirst(CharSequence sequence, int start, int count, int after) { }
    
    private final void beforeChangeSecond(CharSequence sequence, int start, int count, int after) { }

    private final void onChangeFirst(CharSequence it, int start, int before, int count) { }
    
    private final void onChangeSecond(CharSequence it, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        switch(this.mode) {
          case 0:
          case 1:
            break;
          default:
            // For other modes, text that is empty after trimming lets the buttons follow
            // !AppHelper.alarmsPending; any other text hides them. For example, "  " trims to
            // empty, so the buttons show when no alarms are pending.
            String cText = field.getText().toString().trim();
            final NetworkFragment fragmentNetwork = ((NetworkFragment) owner);
            if (cText.length() == 0) {
                // The returned instance is discarded; only the static alarmsPending flag is read
                // next.
                AppHelper.getInstance(BaseFragment.getAppContext());
                fragmentNetwork.updateButtonVisibility(!AppHelper.alarmsPending);
            } else {
                fragmentNetwork.updateButtonVisibility(false);
            }
            break;
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch(this.mode) {
            case 0:
                if (field != null) {
                    try {
                        if (field.getText() != null) {
                            ((AddServiceFragment) owner).dataAdapter.setQuery(field.getText().toString());
                        }
                    } catch (Exception ignored) { }
                }
                return;
            case 1:
                if (field != null) {
                    try {
                        if (field.getText() != null) {
                            ((AddServiceFragment) owner).adapter.setQuery(field.getText().toString());
                        }
                    } catch (Exception ignored) { }
                }
                return;
            default:
                return;
        }
    }
}
