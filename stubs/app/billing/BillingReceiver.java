// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the receiver of purchase broadcasts and the manager holding its listener.
package app.billing;

import java.util.List;

public final class BillingReceiver {
    public final BroadcastManager broadcastManager = new BroadcastManager();

    public static final class BroadcastManager {
        public UpdateListener listener;
    }

    public interface UpdateListener {
        void onUpdate(BillingOutcome outcome, List purchases);
    }
}
