/*
 * Takes the asynchronous purchase query result for an IntTypePurchaseQueryTask and publishes it
 * through that task's shared holders and lock.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class IntTypePurchaseResponseListener implements PurchasesResponseListener
{
    final IntTypePurchaseQueryTask owner;

    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> list)
    {
        owner.resultHolder.value=billingResult;
        owner.listHolder.value=list;
        // The holders are written before the atomic flag, so a thread that sees done as true also
        // sees both values; notify then wakes at most one waiter.
        owner.done.set(true);
        synchronized (owner.lock)
        {
            owner.lock.notify();
        }
    }

    IntTypePurchaseResponseListener(IntTypePurchaseQueryTask owner)
    {
        this.owner = owner;
    }
}
