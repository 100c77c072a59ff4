// Stand-in for Play Billing (not served here): the store finds no products and no purchases, and a
// billing flow ends cancelled; unpaid. Only a test's own calls offer products (offerProducts) or report a
// purchase (reportPurchase).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static BillingClient newest;
    private static final List<ProductDetails> offered = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> reported = new ArrayList<>();
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; nothing connects to Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the store reports a purchase of the product to the newest client's listener, unless it ended. */
    public static Purchase reportPurchase(String productId) {
        BillingClient client = newest;
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + client.reported.size());
        client.reported.add(purchase);
        if (!client.ended) {
            client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return purchase;
    }

    /** Test hook: the store offers these products from now on (none unless a test calls this). */
    public static void offerProducts(ProductDetails... products) {
        offered.clear();
        Collections.addAll(offered, products);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Setup reports OK on every call, posted to the main looper; the library can also report a
     * failure.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : offered) {
            for (QueryProductDetailsParams.Product asked : params.products) {
                if (asked.productId.equals(product.getProductId())) {
                    found.add(product);
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * The params are ignored and the list is empty, where the library lists the user's owned
     * purchases.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""),
                new ArrayList<>()));
    }

    /** The user leaves the flow without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult canceled = result(BillingResponseCode.USER_CANCELED, "canceled");
        mainHandler.post(() -> listener.onPurchasesUpdated(canceled, null));
        return result(BillingResponseCode.OK, "");
    }

    /** Ends the connection: the listener hears of no purchase after this. */
    public void endConnection() {
        ended = true;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : reported) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult ackResult = result(code, "");
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(ackResult));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener or pending-purchases check here, which the library's build enforces.
         */
        public BillingClient build() {
            newest = new BillingClient(listener);
            return newest;
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
