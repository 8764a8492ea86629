// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry). Built from the app's builder object, whose details are not read here: no product details ever
// reach the app from this stand-in.
package app.billing;

public final class ProductDetailsParams {
    public ProductDetails productDetails;

    public ProductDetailsParams(Object builder) {
    }
}
