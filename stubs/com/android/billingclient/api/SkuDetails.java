// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
// The JSON is the stand-in's own: keys productId, type, title, description, price, price_amount_micros,
// price_currency_code, subscriptionPeriod.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
	private final String originalJson;
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException
	{
		originalJson = jsonSkuDetails;
		json = new JSONObject(jsonSkuDetails);
	}

	public String getOriginalJson()
	{
		return originalJson;
	}

	public String getSku()
	{
		return json.optString("productId");
	}

	String getType()
	{
		return json.optString("type", BillingClient.SkuType.INAPP);
	}

	public String getTitle()
	{
		return json.optString("title");
	}

	public String getDescription()
	{
		return json.optString("description");
	}

	public String getPrice()
	{
		return json.optString("price");
	}

	public long getPriceAmountMicros()
	{
		return json.optLong("price_amount_micros");
	}

	public String getPriceCurrencyCode()
	{
		return json.optString("price_currency_code");
	}

	public String getSubscriptionPeriod()
	{
		return json.optString("subscriptionPeriod");
	}
}
