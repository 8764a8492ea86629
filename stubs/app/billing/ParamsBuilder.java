// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry): the builders of
// ProductDetailsParams (first = the ProductDetails, second = the offer token) and of a product of
// QueryProductDetailsParams (first = the product id, second = the product type). They only hold the two values.
package app.billing;

public final class ParamsBuilder {
    public Object first;
    public Object second;
}
