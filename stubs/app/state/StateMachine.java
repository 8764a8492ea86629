// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the client step that
// runs a billing request (a StateEvent, or the purchase-token params of an acknowledge) and answers the
// request's listener. As with the rest of this stand-in there is no billing service: no request runs and the
// listener is not called back, so nothing is found or acknowledged (unpaid).
package app.state;

import app.context.Token;

public class StateMachine {
    public void dispatchEvent(StateEvent event, Object listener) {
    }

    public void dispatchToken(Token params, Object listener) {
    }
}
