/*
 * Runs the purchase and restore of one in-app entitlement product through a billing client, using
 * a shared instance whose activity follows the latest caller. Control moves through callbacks on
 * this object: connectClient starts the connection, onSetupFinished queries product details,
 * onProductDetailsResponse keeps the entitlement's details and can query purchases, and
 * launchPurchase needs those details to open the flow. onPurchasesUpdated saves the token, order
 * id and flags to SettingsStore, then either acknowledges the purchase or calls markComplete.
 * Errors go through showError, whose numeric prefix marks the call site and whose first call only
 * rebuilds the client.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import app.constants.StringConstants;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzco;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.epg.AppHelper;
import app.billing.BillingClient;
import app.billing.BillingClientBuilder;
import app.billing.BillingResult;
import app.billing.ExtendedBillingClient;
import app.billing.ParamsBuilder;
import app.billing.ProductDetails;
import app.billing.ProductDetailsConsumer;
import app.billing.ProductDetailsItem;
import app.billing.ProductDetailsParams;
import app.billing.ProductQueryRequest;
import app.billing.RetryTask;
import app.billing.TimeoutTask;
import app.billing.ErrorCodes;
import app.billing.flow.BillingFlowParamsBuilder;
import app.billing.query.ProductIterator;
import app.billing.query.ProductList;
import app.billing.query.ProductRegistry;
import app.handlers.PendingConfig;
import app.handlers.UrlReachability;
import app.tasks.LicenseTask;
import app.tasks.TaskManager;
import app.context.Token;
import app.flags.MessageDialogFragment;

/***
 * Class containing all functions for purchasing and restoring the premium entitlement
 */
public final class PurchaseManager {
    /**
     * Set by getInstance only after the new manager's first connectClient call has returned.
     */
    public static PurchaseManager instance;
    /**
     * True from the start of launchPurchase until markComplete or showError runs; while it is
     * true, onProductDetailsResponse skips the purchase restore query.
     */
    public static boolean purchasing;

    /**
     * Replaced on every getInstance call that passes a non-null activity, so dialogs and settings
     * use the latest caller.
     */
    public Activity activity;
    public BillingClient billingClient;

    public int retryCount;
    /**
     * Set true on creation and cleared by the first showError call, which gives the instance one
     * silent reconnect before any error dialog is shown.
     */
    public boolean retryOnError;
    /**
     * Set by onProductDetailsResponse when the entitlement id is found; launchPurchase cannot
     * start the flow without it.
     */
    public ProductDetails productDetails;

    /***
     * Returns the shared PurchaseManager instance
     *
     * @param activity Base activity
     * @return PurchaseManager Instance
     */
    public static PurchaseManager getInstance(final Activity activity) {
        // The manager is stored only after connectClient returns. If connectClient throws because
        // the activity is null, the static instance stays null and the next call tries again.
        if (PurchaseManager.instance == null) {
            PurchaseManager.log("B: getInstance singleton is null");
            final PurchaseManager manager = new PurchaseManager();
            manager.retryCount = 0;
            manager.retryOnError = true;
            manager.activity = activity;
            manager.connectClient();
            PurchaseManager.instance = manager;
        } else {
            // A null activity keeps the previous one rather than clearing it.
            if (activity != null) {
                PurchaseManager.instance.activity = activity;
            }
            // A client that showError or launchPurchase has discarded is rebuilt here.
            if (PurchaseManager.instance.billingClient == null) {
                PurchaseManager.log("B: client is null");
                PurchaseManager.instance.connectClient();
            } else {
                PurchaseManager.instance.billingClient.isReady();
            }
        }
        return PurchaseManager.instance;
    }

    /***
     * Returns the order ID of a purchase
     *
     * @param purchase Purchase
     *
     * @return Order ID
     */
    public static String getOrderId(final Purchase purchase) {
        String orderId = "";
        // Uses a() when it holds non-blank text; otherwise it builds a label from "TIME: "
        // followed by the purchaseTime value read from c.
        if (purchase.a() != null && purchase.a().trim().length() > 0)
            orderId = purchase.a();
        else {
            orderId = "TIME: " + purchase.c.optLong("purchaseTime");
        }
        return orderId;
    }

    /***
     * Returns the current state of an order
     *
     * @param purchase Purchase
     *
     * @return Order State
     */
    public static int getPurchaseState(final Purchase purchase) {
        // Maps a raw purchaseState of 4 to 2 and every other value, including the default 1 passed
        // to optInt, to 1; callers compare the result with Purchase.PurchaseState.PURCHASED.
        return purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /***
     * Add app logging for current class
     *
     * @param message Message to log
     */
    public static void log(final String message) {
        // Logs only for premium or trial users; for everyone else the call does nothing.
        if (AppHelper.isPremiumOrTrial())
            AppHelper.log(message, false, false, false);
    }

    /***
     * Launches the purchase flow in Google Play UI
     */
    public final void launchPurchase() {
        PurchaseManager.log("B: Started");

        final ProductDetails details = this.productDetails;
        // Both the details from onProductDetailsResponse and a client are required. Without them
        // the else branch reports error 1 and builds a new client.
        if (details != null && this.billingClient != null) {
            PurchaseManager.purchasing = true;
            final ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.first = details;
            // The one-time offer's token, when present, goes into the params as second.
            if (details.getOneTimeOfferDetails() != null) {
                final String offerToken = details.getOneTimeOfferDetails().offerToken;
                if (offerToken != null) {
                    paramsBuilder.second = offerToken;
                }
            }
            zzbe.zzc((ProductDetails) paramsBuilder.first, "ProductDetails is required for constructing ProductDetailsParams.");
            if (((ProductDetails) paramsBuilder.first).subscriptionOfferDetails != null) {
                zzbe.zzc((String) paramsBuilder.second,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            // The single-product list is copied into a mutable list, and each entry is passed to
            // ProductDetailsConsumer before the flow parameters are built.
            final ProductList productDetailsParamsList = ProductRegistry.of(new ProductDetailsParams(paramsBuilder));
            final ArrayList paramsList = new ArrayList<>(productDetailsParamsList);
            final boolean empty = paramsList.isEmpty();
            if (empty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            paramsList.forEach(new ProductDetailsConsumer());

            final BillingFlowParamsBuilder billingFlowParams = new BillingFlowParamsBuilder();
            // hasPackageName is true only when the first product's package name is non-empty.
            billingFlowParams.hasPackageName = !empty && !((ProductDetailsParams) paramsList.get(0)).productDetails.getPackageName().isEmpty();
            final boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            final boolean noExternalTransaction = TextUtils.isEmpty(null);
            if (hasOldPurchase && !noExternalTransaction) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            billingFlowParams.urlReachability = new UrlReachability();
            billingFlowParams.entries = new ArrayList<>();
            billingFlowParams.productDetailsParamsList = zzco.zzk(paramsList);

            final BillingResult billingResult = this.billingClient.launchBillingFlow(this.activity, billingFlowParams);
            PurchaseManager.log("B: Result " + (billingResult != null ? billingResult.responseCode : ""));

            // Codes 0 and 7 (7 is the code this class treats as already owned) return without a
            // dialog. A null result or any other code goes to showError with prefix 0 and the
            // debug message as details.
            if (billingResult != null && (billingResult.responseCode == 0 || billingResult.responseCode == 7)) {
                return;
            }
            this.showError("0 - " + (billingResult != null ? billingResult.responseCode : ""), billingResult != null ? billingResult.debugMessage : "");
        } else {
            PurchaseManager.log("B: ERROR: Details: " + this.productDetails + " Client: " + this.billingClient);
            this.showError("1 - Not available - Please try again", "");

            // Discards the client and builds a fresh one, which starts its connection with this
            // manager as listener so that setup can load the details again.
            this.billingClient = null;
            this.connectClient();
        }
    }

    /***
     * Notify the UI process has finished
     */
    public final void markComplete() {
        PurchaseManager.log("B: Complete");

        // The stored flag guards the one-time part: only the first completion sets it and posts
        // BUY_COMPLETE, and later calls only clear purchasing.
        if (!SettingsStore.getInstance(this.activity).getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false)) {
            SettingsStore.getInstance(this.activity).setBoolean("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", true);

            AppHelper.getInstance(this.activity).runInBackground(null, "BUY_COMPLETE");
        }

        PurchaseManager.purchasing = false;
    }

    /***
     * Connects the billing client
     */
    public final void connectClient() {
        // A client is built only when none exists, bound to the current activity and with this
        // manager as listener.
        if (this.billingClient == null) {
            PurchaseManager.log("B: connect 1");
            final Activity activity = this.activity;
            final BillingClientBuilder builder = new BillingClientBuilder(activity);
            builder.pendingConfig = new PendingConfig();
            builder.listener = this;
            // This check runs after the builder was already created with the activity, and it
            // throws before any client is assigned.
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (builder.listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (builder.pendingConfig == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            final BillingClient client;
            if (builder.listener != null) {
                client = builder.useExtendedClient()
                        ? new ExtendedBillingClient(builder.pendingConfig, activity, builder.listener)
                        : new BillingClient(builder.pendingConfig, activity, builder.listener);
            } else {
                client = builder.useExtendedClient()
                        ? new ExtendedBillingClient(builder.pendingConfig, activity)
                        : new BillingClient(builder.pendingConfig, activity);
            }
            this.billingClient = client;
        }

        // The connection is started only when the client is not ready, so repeated calls on a
        // connected client do nothing.
        if (!this.billingClient.isReady()) {
            PurchaseManager.log("B: connect 2");
            this.billingClient.startConnection(this);
        }
    }

    /***
     * Callback for acknowledge requests
     *
     * @param billingResult Billing result
     */
    public final void onAcknowledgeResponse(final BillingResult billingResult) {
        PurchaseManager.log("B: Acknowledge result " + (billingResult != null ? billingResult.responseCode : ""));

        // Codes 0 and 7 finish the purchase through markComplete; any other code goes to showError
        // with prefix 3.
        if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
            this.markComplete();
        } else {
            this.showError("3 - " + billingResult.responseCode, billingResult.debugMessage);
        }
    }

    /***
     * Callback after setup has finished
     * @param billingResult Billing result
     */
    public final void onSetupFinished(final BillingResult billingResult) {
        PurchaseManager.log("B: setup finished " + (billingResult != null ? String.valueOf(billingResult.responseCode) : ""));

        // Only code 0 triggers the details query. Other setup results are just logged, so
        // productDetails stays unset until a later setup succeeds.
        if (billingResult.responseCode == 0) {
            PurchaseManager.log("B: READY");

            PurchaseManager.log("B: Query");
            if (this.billingClient != null) {
                final ProductQueryRequest request = new ProductQueryRequest();
                final ParamsBuilder productBuilder = new ParamsBuilder();
                // Queries the single entitlement product as type "inapp". The product-type check
                // below passes because only one product is listed, and play_pass_subs entries
                // would not be counted.
                productBuilder.first = "de.zenrotec.iptv.player.premium.entitlement";
                productBuilder.second = "inapp";
                final ProductList productList = ProductRegistry.of(new ProductDetailsItem(productBuilder));
                if (productList == null || productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                final HashSet<String> productTypes = new HashSet<>();
                final ProductIterator iterator = productList.listIterator(0);
                while (iterator.hasNext()) {
                    final ProductDetailsItem product = (ProductDetailsItem) iterator.next();
                    if (!"play_pass_subs".equals(product.productType)) {
                        productTypes.add(product.productType);
                    }
                }
                if (productTypes.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                if ((request.productList = zzco.zzk(productList)) == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                final ProductQueryRequest queryProductDetailsParams = new ProductQueryRequest();
                queryProductDetailsParams.productList = request.productList;

                // The query is sent with this manager as the listener for its response.
                this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
            }
        }
    }

    /***
     * Callback after product details have been received
     *
     * @param billingResult   Billing result
     * @param productDetailsList List of product details
     */
    public final void onProductDetailsResponse(final BillingResult billingResult, final ArrayList<ProductDetails> productDetailsList) {
        PurchaseManager.log(StringConstants.LOG_MESSAGE);
        if (billingResult.responseCode == 0 || billingResult.responseCode == 7) {
            // Scans for the entitlement id. The first match is kept in productDetails and ends the
            // method, while other products are only logged.
            for (final ProductDetails pd : productDetailsList) {
                final String name = pd.title;
                final String id = pd.productId;

                if (id.equals("de.zenrotec.iptv.player.premium.entitlement")) {
                    this.productDetails = pd;
                    PurchaseManager.log("B: details found " + id + "/" + name);
                    PurchaseManager.log("B: RESTORE");
                    // The restore query runs only with a ready client and no purchase in progress,
                    // so it cannot overlap a running purchase flow.
                    if (this.billingClient != null && this.billingClient.isReady() && !PurchaseManager.purchasing) {
                        final Token params = new Token(2);
                        params.text = "inapp";
                        this.billingClient.queryPurchasesAsync(new Token(params), this);
                    } else {
                        PurchaseManager.log("B: RESTORE IGNORED " + PurchaseManager.purchasing);
                    }
                    return;
                } else {
                    PurchaseManager.log("B: details unknown " + id + "/" + name);
                }
            }
        }
    }

    /**
     * Callback for purchase history
     *
     * @param purchaseHistoryRecordList List of PurchaseHistoryRecord
     */
    public final void onHistoryResponse(final ArrayList<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        // Only logs the count and each record's a value; a null list logs an empty count.
        PurchaseManager.log("B: HISTORY: " + (purchaseHistoryRecordList != null ? purchaseHistoryRecordList.size() : ""));
        if (purchaseHistoryRecordList != null) {
            for (final PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                PurchaseManager.log("B: onPurchaseHistoryResponse " + purchaseHistoryRecord.a);

            }
        }
    }

    /**
     * Callback for updated purchases
     *
     * @param billingResult Billing result
     * @param purchaseList List of Purchase
     */
    public final void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchaseList) {
        PurchaseManager.log("B: Updated: Response code " + billingResult.responseCode + " Purchases: " + (purchaseList != null ? purchaseList.size() : null) + " calledByRestore: " + false);

        // Processing needs code 0 or 7, a non-null list and a client. Code 7 with a null list or
        // no client falls through to the later branch that calls markComplete.
        if ((billingResult.responseCode == 0 || billingResult.responseCode == 7) && purchaseList != null && this.billingClient != null) {

            final boolean owned = billingResult.responseCode == 7;
            PurchaseManager.log("B: Process " + purchaseList.size());

            // When AdManager reports that consent is required, the list is searched for a
            // purchased entitlement. A match clears INVALID_VERSION. Otherwise a LicenseTask is
            // queued, and its kind depends on the ALREADY_OWNED flag; in the not-owned case
            // PURCHASE_TOKEN is cleared first.
            if (AdManager.getInstance().isConsentRequired()) {
                boolean found = false;
                for (final Purchase purchase : purchaseList) {
                    purchase.c();
                    if (purchase.c().contains("de.zenrotec.iptv.player.premium.entitlement") && 1 == PurchaseManager.getPurchaseState(purchase)) {
                        PurchaseManager.log("B: Valid");
                        found = true;
                    }
                }
                if (found) {
                    SettingsStore.requireInstance().setBoolean("INVALID_VERSION", false);
                } else {
                    if (SettingsStore.requireInstance().getBoolean2("ALREADY_OWNED", false)) {
                        TaskManager.getInstance(this.activity).addTask(new LicenseTask("OC_AO", 5, "AO_1350", AppHelper.getInstance(this.activity).getVisibleServices(), androidx.exifinterface.media.a.r(), SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false), true));
                    } else {
                        SettingsStore.getInstance(this.activity).setString("PURCHASE_TOKEN", "");
                        TaskManager.getInstance(this.activity).addTask(new LicenseTask("OC_I", 5, "I_1350", AppHelper.getInstance(this.activity).getVisibleServices(), androidx.exifinterface.media.a.r(), SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false), false));
                    }
                }
            } else {
                // When consent is not required, code 7 stores the GPA.ALREADY_OWNED marker, clears
                // BLKD, sets ALREADY_OWNED and completes the purchase.
                if (owned) {
                    PurchaseManager.log("B: OWNED");
                    SettingsStore.getInstance(this.activity).setString("PURCHASE_TOKEN", "GPA.ALREADY_OWNED");
                    SettingsStore.requireInstance().setBoolean("BLKD", false);
                    SettingsStore.requireInstance().setBoolean("ALREADY_OWNED", true);
                    this.markComplete();
                }
            }

            // Only the first entitlement purchase in the PURCHASED state is handled: its token and
            // order id are saved, BLKD is cleared, and it is then acknowledged or completed before
            // the method returns. Pending purchases are only logged, and the loop goes on.
            for (final Purchase purchase : purchaseList) {
                PurchaseManager.log("B: Purchase: " + purchase.toString());
                purchase.c();
                if (purchase.c().contains("de.zenrotec.iptv.player.premium.entitlement")) {
                    PurchaseManager.log("B: State: " + PurchaseManager.getPurchaseState(purchase));
                    if (Purchase.PurchaseState.PURCHASED == PurchaseManager.getPurchaseState(purchase)) {
                        SettingsStore.getInstance(this.activity).setString("PURCHASE_TOKEN", purchase.toString());
                        SettingsStore.getInstance(this.activity).setString("ORDER_ID", PurchaseManager.getOrderId(purchase));
                        SettingsStore.requireInstance().setBoolean("BLKD", false);

                        // The default true treats a purchase without an acknowledged entry as
                        // already acknowledged, so markComplete runs instead of an acknowledge
                        // request.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            PurchaseManager.log("B: Acknowledging");
                            final String purchaseToken = purchase.b();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            final Token ack = new Token(1);
                            ack.text = purchaseToken;
                            // The acknowledge request is sent with this manager as listener, and
                            // its result is handled by onAcknowledgeResponse.
                            this.billingClient.acknowledgePurchase(ack, this);
                        } else {
                            // With code 7 this can follow the markComplete call above; the second
                            // call only clears purchasing because the stored flag is already set.
                            this.markComplete();
                        }
                        return;
                    } else {
                        // Purchase is pending
                        PurchaseManager.log("B: Pending state " + PurchaseManager.getPurchaseState(purchase));
                    }
                }
            }
        } else if (billingResult.responseCode == 1) {
            // Code 1 is treated as a user cancel and is only logged, with no dialog.
            PurchaseManager.log("B: User cancelled");
        } else if (billingResult.responseCode == 7) {
            this.markComplete();
        } else {
            // Any remaining code reports prefix 2 with client presence as 1 or 0 and the list
            // size, for example "2 - Response code: 6 BC: 1 P: 0".
            PurchaseManager.log("B: ERROR: " + billingResult.responseCode);
            this.showError("2 - Response code: " + billingResult.responseCode + " BC: " + (this.billingClient != null ? "1" : "0") + " P: " + (purchaseList != null ? purchaseList.size() : "0"), billingResult.debugMessage);
        }
    }

    /***
     * Acknowledge purchases
     *
     * @param purchaseList List of purchases
     */
    public final void acknowledgePurchases(final List<Purchase> purchaseList) {
        // Repeats the save-and-acknowledge steps of onPurchasesUpdated for every purchased item,
        // whatever its product id, and without returning after the first. Any exception, including
        // a missing token, is logged and ends the loop.
        PurchaseManager.log("B: ACK Start");
        try {
            if (purchaseList != null) {
                for (final Purchase purchase : purchaseList) {
                    PurchaseManager.log("B: PURCHASE: ACKNOWLEGDED: " + purchase.toString() + " " + purchase.c.optBoolean("acknowledged", true));
                    if (Purchase.PurchaseState.PURCHASED == PurchaseManager.getPurchaseState(purchase)) {
                        SettingsStore.getInstance(this.activity).setString("PURCHASE_TOKEN", purchase.toString());
                        SettingsStore.getInstance(this.activity).setString("ORDER_ID", PurchaseManager.getOrderId(purchase));

                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            PurchaseManager.log("B: Acknowledging purchase");
                            final String purchaseToken = purchase.b();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            final Token ack = new Token(1);
                            ack.text = purchaseToken;
                            this.billingClient.acknowledgePurchase(ack, this);
                        } else {
                            this.markComplete();
                        }
                    }
                }
            }
        } catch (final Exception e) {
            AppHelper.logException("B: ERROR: Exception", e);
        }
    }

    /***
     * Restore purchases
     */
    public final void restorePurchases() {
        PurchaseManager.log("B: RESTORE DIALOG");

        // Needs a ready client; otherwise error prefix 4 goes to showError, which on the first
        // error only reconnects.
        if (this.billingClient != null && this.billingClient.isReady()) {
            final Token params = new Token(2);
            params.text = "inapp";
            this.billingClient.queryPurchasesAsync(new Token(params), this);
            // For premium or trial users, a RetryTask is also posted with a 30000 ms limit and a
            // TimeoutTask. If the client is not ready or posting returns null, the error is logged
            // and onHistoryResponse receives null.
            if (AppHelper.isPremiumOrTrial()) {
                BillingClient billingClient = this.billingClient;
                if (!billingClient.isReady()) {
                    billingClient.logError(2, 11, ErrorCodes.DEFAULT);
                    onHistoryResponse(null);
                } else if (BillingClient.postDelayed(new RetryTask(billingClient, this), 30000L, new TimeoutTask(billingClient, this, 1), billingClient.getHandler(), billingClient.getExecutor()) == null) {
                    billingClient.logError(25, 11, billingClient.getErrorCode());
                    onHistoryResponse(null);
                }
            }
        } else {
            this.showError("4 - Response code: " + 0, "");
        }
    }

    /***
     * Show error message, after one reconnect attempt
     *
     * @param message Error message
     * @param details Error details
     */
    public final void showError(final String message, final String details) {
        // Any error ends a running purchase, so a later details response can query purchases
        // again.
        PurchaseManager.purchasing = false;
        final boolean restart = this.retryOnError;
        PurchaseManager.log("B: ERROR: Dialog " + message + " Details: " + details);
        // On the first error after creation the client is rebuilt and no dialog appears; only
        // later errors reach the dialogs below.
        if (restart) {
            this.retryOnError = false;
            PurchaseManager.log("B: Error purchasing: RETRY");
            this.billingClient = null;
            this.connectClient();
            return;
        }
        // When any of isExcludeMode, isModelGroupZ, ignoreErrors or isTrialOrDemo holds, the
        // message is shown through MessageDialogFragment; otherwise a non-cancelable AlertDialog
        // is used.
        if (AppHelper.getInstance(this.activity).isExcludeMode || AppHelper.getInstance(this.activity).isModelGroupZ || AppHelper.getInstance(this.activity).ignoreErrors || AppHelper.getInstance(this.activity).isTrialOrDemo()) {
            MessageDialogFragment.showMessage(this.activity, this.activity.getString(R.string.billing_error_title), this.activity.getString(R.string.billing_error_message) + "\nDetails: " + message, "OK", true, null);
        } else {
            final AlertDialog.Builder restoreDialog = new AlertDialog.Builder(this.activity, AppHelper.getInstance(this.activity).getThemeResource());
            restoreDialog.setTitle(R.string.billing_error_title);
            restoreDialog.setMessage(this.activity.getString(R.string.billing_error_message) + "\nDetails: " + message);
            restoreDialog.setPositiveButton(2131953540, null);

            restoreDialog.setCancelable(false);
            final AlertDialog restoreAlert = restoreDialog.create();
            // Any exception thrown while attaching the dismiss listener or showing the dialog is
            // swallowed, so the error path cannot throw from here.
            try {
                restoreAlert.setOnDismissListener(new DialogDismissListener(0));
                restoreAlert.show();
            } catch (final Exception e) {
                // ignore
            }
        }
    }

}
