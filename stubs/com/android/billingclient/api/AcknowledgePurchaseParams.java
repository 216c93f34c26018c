// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams
{
	public static class Builder
	{
		private String purchaseToken;

		public Builder setPurchaseToken(String purchaseToken)
		{
			this.purchaseToken = purchaseToken;
			return this;
		}

		public AcknowledgePurchaseParams build()
		{
			return new AcknowledgePurchaseParams(purchaseToken);
		}
	}

	private final String purchaseToken;

	private AcknowledgePurchaseParams(String purchaseToken)
	{
		this.purchaseToken = purchaseToken;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public String getPurchaseToken()
	{
		return purchaseToken;
	}
}
