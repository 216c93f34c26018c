/*
 * Runs one Play Billing purchase query for the product type given by a
 * CInAppPurchase.Billing_ProductType value, and passes itself to a PurchasesResponseHandler. The
 * task holds the result and list holders, the done flag and the lock object. These are shared
 * between the code that created the task and the asynchronous callback.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.atomic.AtomicBoolean;

class PurchaseQueryTask implements MyRunnable
{
    final CInAppPurchase purchase;
    final CInAppPurchase.Billing_ProductType productType;
    final ObjectP resultHolder;
    final ObjectP listHolder;
    final AtomicBoolean done;
    final Object lock;

    @Override
    public void MyRun()
    {
        // SUBSCRIPTION maps to subscriptions; every other value, null included, maps to one-time
        // in-app products.
        purchase.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(productType== CInAppPurchase.Billing_ProductType.SUBSCRIPTION ? BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                .build(),
                new PurchasesResponseHandler(this));
    }

    PurchaseQueryTask(CInAppPurchase purchase, CInAppPurchase.Billing_ProductType productType, ObjectP resultHolder, ObjectP listHolder, AtomicBoolean done, Object lock)
    {
        this.purchase = purchase;
        this.productType = productType;
        this.resultHolder = resultHolder;
        this.listHolder = listHolder;
        this.done = done;
        this.lock = lock;
    }
}
