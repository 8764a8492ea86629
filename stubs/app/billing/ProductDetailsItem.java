// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry). Built from the app's builder object, whose values are not read here.
package app.billing;

public final class ProductDetailsItem {
    public String productType;

    public ProductDetailsItem(Object builder) {
    }
}
