/*
 * Runs one Play Billing purchase query for the product type chosen by an integer index, and passes
 * the result to an AltIntTypePurchaseResponseListener. The task carries the result and list
 * holders, the done flag and the lock object. The listener fills and signals these, so whoever
 * built the task shares that state with the callback.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.atomic.AtomicBoolean;

class AltIntTypePurchaseQueryTask implements MyRunnable
{
    final CInAppPurchase purchase;
    final int productTypeIndex;
    final ObjectP resultHolder;
    final ObjectP listHolder;
    final AtomicBoolean done;
    final Object lock;

    @Override
    public void MyRun()
    {
        // Index 0 selects subscriptions and any other value selects one-time in-app products; the
        // listener gets this task so it can reach the shared holders.
        purchase.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(productTypeIndex==0 ? BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                        .build(),
                new AltIntTypePurchaseResponseListener(this));
    }

    AltIntTypePurchaseQueryTask(CInAppPurchase purchase, int productTypeIndex, ObjectP resultHolder, ObjectP listHolder, AtomicBoolean done, Object lock)
    {
        this.purchase = purchase;
        this.productTypeIndex = productTypeIndex;
        this.resultHolder = resultHolder;
        this.listHolder = listHolder;
        this.done = done;
        this.lock = lock;
    }
}
