/*
 * Takes the asynchronous purchase query result for an AltIntTypePurchaseQueryTask and publishes it
 * through that task's shared holders and lock.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class AltIntTypePurchaseResponseListener implements PurchasesResponseListener
{
    final AltIntTypePurchaseQueryTask owner;

    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> list)
    {
        owner.resultHolder.value=billingResult;
        owner.listHolder.value=list;
        // Both holders are filled before the atomic flag is set, so a thread that reads done as
        // true also sees both values.
        owner.done.set(true);
        synchronized (owner.lock)
        {
            // notify wakes at most one thread waiting on the lock and needs the monitor held.
            owner.lock.notify();
        }
    }

    AltIntTypePurchaseResponseListener(AltIntTypePurchaseQueryTask owner)
    {
        this.owner = owner;
    }
}
