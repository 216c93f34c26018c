/*
 * Receives a purchases query response and hands its billing result and purchase list to the
 * waiting PurchaseQueryTask, then sets that task's done flag and notifies its lock.
 */
package com.milerel.kclientlibv50;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class PurchasesResponseHandler implements PurchasesResponseListener
{
	final PurchaseQueryTask outer;
	
	PurchasesResponseHandler(PurchaseQueryTask outer)
	{
		this.outer = outer;
	}

	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
	{
		outer.resultHolder.value = billingResult;
		outer.listHolder.value = list;
		outer.done.set(true);
		synchronized (outer.lock)
		{
			outer.lock.notify();
		}
	}
}
