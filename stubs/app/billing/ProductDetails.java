// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
package app.billing;

public class ProductDetails {
    public String productId;
    public String title;
    public String packageName = "";
    public Object subscriptionOfferDetails;
    public OneTimeOfferDetails oneTimeOfferDetails;

    public static final class OneTimeOfferDetails {
        public String offerToken;
    }

    public OneTimeOfferDetails getOneTimeOfferDetails() {
        return this.oneTimeOfferDetails;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
