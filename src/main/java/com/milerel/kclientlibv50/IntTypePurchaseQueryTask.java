/*
 * Runs one Play Billing purchase query for the product type chosen by an integer index, and hands
 * the result to an IntTypePurchaseResponseListener. The task holds the result and list holders,
 * the done flag and the lock. The listener fills and signals these, so the code that built the
 * task shares that state with the callback.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.atomic.AtomicBoolean;

class IntTypePurchaseQueryTask implements MyRunnable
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
        // Index 0 queries subscriptions and any other index queries one-time in-app products.
        purchase.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(productTypeIndex==0 ? BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                .build(),
                new IntTypePurchaseResponseListener(this));
    }

    IntTypePurchaseQueryTask(CInAppPurchase purchase, int productTypeIndex, ObjectP resultHolder, ObjectP listHolder, AtomicBoolean done, Object lock)
    {
        this.purchase = purchase;
        this.productTypeIndex = productTypeIndex;
        this.resultHolder = resultHolder;
        this.listHolder = listHolder;
        this.done = done;
        this.lock = lock;
    }
}
