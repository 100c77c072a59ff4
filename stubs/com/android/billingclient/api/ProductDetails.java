// Stand-in for Play Billing (not served here): the store finds no products and no purchases; unpaid.
package com.android.billingclient.api;

import java.util.List;

/** Details of a store product. The stand-in store has none unless a test offers one. */
public abstract class ProductDetails {
    public abstract String getProductId();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract long getPriceAmountMicros();

        public abstract String getFormattedPrice();
    }
}
