// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

public class QueryPurchasesParams
{
	public static class Builder
	{
		private String productType;

		public Builder setProductType(String productType)
		{
			this.productType = productType;
			return this;
		}

		public QueryPurchasesParams build()
		{
			return new QueryPurchasesParams(productType);
		}
	}

	private final String productType;

	private QueryPurchasesParams(String productType)
	{
		this.productType = productType;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public String getProductType()
	{
		return productType;
	}
}
