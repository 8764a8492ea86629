// Stand-in for Google Play Billing's callback event (com.android.billingclient, not served by any registry),
// the value TaskRunnable mode 1 hands to StateMachine.dispatchEvent.
package app.state;

public final class StateEvent {
}
