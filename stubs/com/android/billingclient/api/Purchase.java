// Stand-in for Play Billing (not served here): the store finds no products and no purchases; unpaid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String product;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String product, String purchaseToken) {
        this.product = product;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Always PURCHASED here; the library can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase(" + product + ", acknowledged=" + acknowledged + ")";
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
