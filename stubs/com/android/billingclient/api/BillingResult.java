// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

public class BillingResult
{
	private final int responseCode;

	public BillingResult(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return responseCode;
	}
}
