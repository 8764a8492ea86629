// Stand-in for Google Play Billing's callback dispatch (com.android.billingclient, not served by any registry):
// TaskRunnable modes 1 and 2 hand it a billing event or a purchase token for PurchaseManager on the main thread.
// The billing service never connects here, so nothing is passed on and the app stays unpaid.
package app.state;

import app.context.Token;
import app.ui5.PurchaseManager;

public final class StateMachine {

    public void dispatchEvent(StateEvent event, PurchaseManager listener) {
    }

    public void dispatchToken(Token token, PurchaseManager listener) {
    }
}
