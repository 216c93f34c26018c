// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams
{
	public static class Builder
	{
		private String skuType;
		private List<String> skusList;

		public Builder setType(String skuType)
		{
			this.skuType = skuType;
			return this;
		}

		public Builder setSkusList(List<String> skusList)
		{
			this.skusList = skusList;
			return this;
		}

		public SkuDetailsParams build()
		{
			return new SkuDetailsParams(skuType, skusList);
		}
	}

	private final String skuType;
	private final List<String> skusList;

	private SkuDetailsParams(String skuType, List<String> skusList)
	{
		this.skuType = skuType;
		this.skusList = skusList;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public String getSkuType()
	{
		return skuType;
	}

	public List<String> getSkusList()
	{
		return skusList;
	}
}
