// Stand-in for Google Play Billing (com.android.billingclient.api), written from CInAppPurchase and its query tasks.
// No store here: it answers unpaid (no products, no purchases, the billing flow unavailable); only a test's own
// call to BillingClient.setTestData may give it products or purchases.
// The JSON is the stand-in's own: keys orderId, type, productIds (array), purchaseTime, purchaseState
// (1 purchased, 2 pending), purchaseToken, acknowledged.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase
{
	public interface PurchaseState
	{
		int UNSPECIFIED_STATE = 0;
		int PURCHASED = 1;
		int PENDING = 2;
	}

	private final JSONObject json;
	boolean acknowledged;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
	{
		json = new JSONObject(jsonPurchaseInfo);
		acknowledged = json.optBoolean("acknowledged", false);
	}

	String getType()
	{
		return json.optString("type", BillingClient.ProductType.INAPP);
	}

	public String getOrderId()
	{
		return json.optString("orderId");
	}

	public List<String> getProducts()
	{
		List<String> list = new ArrayList<>();
		JSONArray a = json.optJSONArray("productIds");
		for (int i = 0; a != null && i < a.length(); i++)
			list.add(a.optString(i));
		return list;
	}

	public long getPurchaseTime()
	{
		return json.optLong("purchaseTime");
	}

	public int getPurchaseState()
	{
		return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
	}

	public String getPurchaseToken()
	{
		return json.optString("purchaseToken");
	}

	public boolean isAcknowledged()
	{
		return acknowledged;
	}
}
