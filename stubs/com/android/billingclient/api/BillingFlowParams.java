// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

public class BillingFlowParams
{
	public static class Builder
	{
		private SkuDetails skuDetails;

		public Builder setSkuDetails(SkuDetails skuDetails)
		{
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build()
		{
			return new BillingFlowParams(skuDetails);
		}
	}

	private final SkuDetails skuDetails;

	private BillingFlowParams(SkuDetails skuDetails)
	{
		this.skuDetails = skuDetails;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public SkuDetails getSkuDetails()
	{
		return skuDetails;
	}
}
