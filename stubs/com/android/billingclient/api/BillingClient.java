// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient
{
	public interface BillingResponseCode
	{
		int SERVICE_TIMEOUT = -3;
		int FEATURE_NOT_SUPPORTED = -2;
		int SERVICE_DISCONNECTED = -1;
		int OK = 0;
		int USER_CANCELED = 1;
		int SERVICE_UNAVAILABLE = 2;
		int BILLING_UNAVAILABLE = 3;
		int ITEM_UNAVAILABLE = 4;
		int DEVELOPER_ERROR = 5;
		int ERROR = 6;
		int ITEM_ALREADY_OWNED = 7;
		int ITEM_NOT_OWNED = 8;
	}

	public interface SkuType
	{
		String INAPP = "inapp";
		String SUBS = "subs";
	}

	public interface ProductType
	{
		String INAPP = "inapp";
		String SUBS = "subs";
	}

	public static class Builder
	{
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener)
		{
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases()
		{
			return this;
		}

		public BillingClient build()
		{
			return new BillingClient(listener);
		}
	}

	private static final List<SkuDetails> testProducts = new ArrayList<>();
	private static final List<Purchase> testPurchases = new ArrayList<>();

	/** For tests only: the products (by type in their JSON) and the purchases the stand-in knows. */
	public static synchronized void setTestData(List<SkuDetails> products, List<Purchase> purchases)
	{
		testProducts.clear();
		testPurchases.clear();
		if (products != null)
			testProducts.addAll(products);
		if (purchases != null)
			testPurchases.addAll(purchases);
	}

	private final PurchasesUpdatedListener listener;
	private boolean ready = false;

	private BillingClient(PurchasesUpdatedListener listener)
	{
		this.listener = listener;
	}

	public static Builder newBuilder(Context context)
	{
		return new Builder();
	}

	public boolean isReady()
	{
		return ready;
	}

	public void startConnection(BillingClientStateListener stateListener)
	{
		ready = true;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public void endConnection()
	{
		ready = false;
	}

	// answers come a moment later on another thread, as a store's answer would
	private static void later(Runnable r)
	{
		new Thread(() -> {
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			r.run();
		}).start();
	}

	private static synchronized Purchase findPurchase(String token)
	{
		for (Purchase p : testPurchases)
			if (p.getPurchaseToken().equals(token))
				return p;
		return null;
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l)
	{
		Purchase p = findPurchase(params.getPurchaseToken());
		if (p != null)
			p.acknowledged = true;
		final int code = p == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
		later(() -> l.onAcknowledgePurchaseResponse(new BillingResult(code)));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener l)
	{
		final String token = params.getPurchaseToken();
		Purchase p = findPurchase(token);
		synchronized (BillingClient.class)
		{
			testPurchases.remove(p);
		}
		final int code = p == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
		later(() -> l.onConsumeResponse(new BillingResult(code), token));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l)
	{
		final List<SkuDetails> found = new ArrayList<>();
		synchronized (BillingClient.class)
		{
			for (SkuDetails d : testProducts)
				if (d.getType().equals(params.getSkuType()) && (params.getSkusList() == null || params.getSkusList().contains(d.getSku())))
					found.add(d);
		}
		later(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
	{
		return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l)
	{
		final List<Purchase> found = new ArrayList<>();
		synchronized (BillingClient.class)
		{
			for (Purchase p : testPurchases)
				if (p.getType().equals(params.getProductType()))
					found.add(p);
		}
		later(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
	}
}
