/*
 * A ListPreference that also reads values stored as int. If reading the persisted string throws
 * ClassCastException, the int is read instead and returned as decimal text, so a stored 5 becomes
 * "5". The constructors that take a style pass only context and attrs to the superclass.
 */
package de.zenrotec.dreamepg;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CustomListPreferenceCompat extends ListPreference 
{
    public CustomListPreferenceCompat(Context context)
    {
        super(context);
    }

    public CustomListPreferenceCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);    
    }
    
    public CustomListPreferenceCompat(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);    
    }

    public CustomListPreferenceCompat(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs);
    }
    
    @Override
    public final String getPersistedString(String defaultReturnValue) {

        String returnValue = null;

        try {
            returnValue = super.getPersistedString(defaultReturnValue);
        }
        catch(ClassCastException e) {
            // -100 is the "missing" marker, so a stored int of exactly -100 yields
            // defaultReturnValue.
            int value = getPreferenceManager().getSharedPreferences().getInt(getKey(), -100);
            if(value != -100) {
                returnValue = String.valueOf(value);
            } else {
                returnValue = defaultReturnValue;
            }
        }

        return returnValue;
    }    
}
