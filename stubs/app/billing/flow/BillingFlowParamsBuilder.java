// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing.flow;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParamsBuilder {
    public boolean hasPackageName;
    public Object urlReachability;
    public ArrayList entries;
    public List productDetailsParamsList;
}
