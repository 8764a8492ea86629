// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the params of a
// billing request that StateMachine runs. With no billing service it carries nothing.
package app.state;

public final class StateEvent {
}
