// Stand-in for Google Play Billing (com.android.billingclient, not served by any registry).
// The billing service never connects here: isReady() stays false, no listener is called back, so the app
// sees no purchases and a purchase flow ends as not completed (unpaid).
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.handlers.PendingConfig;

public class BillingClient {
    public final PendingConfig pendingConfig;
    public final Activity activity;
    public final Object listener;
    public Handler handler;
    public ExecutorService executor;

    public BillingClient(PendingConfig pendingConfig, Activity activity, Object listener) {
        this.pendingConfig = pendingConfig;
        this.activity = activity;
        this.listener = listener;
    }

    public BillingClient(PendingConfig pendingConfig, Activity activity) {
        this(pendingConfig, activity, null);
    }

    /** Never ready: there is no billing service to connect to. */
    public boolean isReady() {
        return false;
    }

    /** The connection is never established, so the listener hears nothing. */
    public void startConnection(Object stateListener) {
    }

    public BillingResult launchBillingFlow(Activity activity, app.billing.flow.BillingFlowParamsBuilder params) {
        return ErrorCodes.DEFAULT;
    }

    public void queryProductDetailsAsync(ProductQueryRequest params, Object listener) {
    }

    public void queryPurchasesAsync(Object params, Object listener) {
    }

    public void acknowledgePurchase(Object params, Object listener) {
    }

    public void logError(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "Error " + reason + " in operation " + operation + ": " + result);
    }

    public BillingResult getErrorCode() {
        return ErrorCodes.DEFAULT;
    }

    public Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    public ExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        return this.executor;
    }

    /** Runs task on executor; onTimeout runs on handler when the task is still running after timeoutMillis. */
    public static Future postDelayed(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            final Future future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (Exception e) {
            return null;
        }
    }
}
