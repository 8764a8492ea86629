/*
 * Abstract BroadcastReceiver base with no members; subclasses supply onReceive.
 */
package app.ui5;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}
