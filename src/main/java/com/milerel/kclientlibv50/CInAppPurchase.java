/*
 * Wraps the billing client so that worker threads can make blocking in-app billing calls.
 * Initialize builds the client and starts connecting, the two setup callbacks move a shared
 * connection state between CONNECTING, CONNECTED and DISCONNECTED, and IsConnected polls that
 * state. Every query and purchase method first checks that state and the client's readiness. It
 * then starts an asynchronous billing request and blocks on a lock object until the response
 * listener stores its result, sets a done flag and notifies. GetProductsInformation caches each
 * product's JSON by SKU, and MakePurchase rebuilds product details from that cache before
 * launching the purchase flow, whose outcome arrives through onPurchasesUpdated. Failures return a
 * negative code and leave a message for GetLastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CInAppPurchase implements BillingClientStateListener, PurchasesUpdatedListener {
	
	/**
	 * Text of the most recent failure, returned by GetLastErrorMsg; methods overwrite it on
	 * failure and never clear it on success, so it is only meaningful right after a nonzero
	 * return.
	 */
	private String lastError = "";
	/**
	 * Reason the connection is not up, set by Initialize and by the disconnect and setup
	 * callbacks; IsConnected copies it into its error output when its wait runs out.
	 */
	private String stateMessage = "";
	
	/**
	 * GetProductsInformation maps IN_APP_PRODUCT to SkuType.INAPP and SUBSCRIPTION to
	 * SkuType.SUBS; GetPurchases passes the value on to its query task.
	 */
	public enum Billing_ProductType
	{
		IN_APP_PRODUCT,
		SUBSCRIPTION
	}
	
	/**
	 * Connection lifecycle shared by the callbacks and the public methods; only CONNECTED lets the
	 * query and purchase methods go past their guards.
	 */
	private enum ConnectionState2
	{
		NOT_INITIALIZED,
		CONNECTING,
		CONNECTED,
		DISCONNECTED
	}

	/**
	 * Created by Initialize and set to null by Uninitialize; the other methods dereference it, so
	 * Initialize must have run first.
	 */
	BillingClient billingClient = null;
	private ConnectionState2 state = ConnectionState2.NOT_INITIALIZED;
	/**
	 * Allows one automatic reconnect after a failure; Initialize and a successful setup set it
	 * back to true.
	 */
	private boolean retryPending = true;
	/**
	 * True only while IsConnected is polling; it makes the callbacks reconnect on every failure
	 * instead of using up the single retry.
	 */
	private boolean waitingForConnect = false;
	/**
	 * Maps each SKU to the product JSON returned by GetProductsInformation, so MakePurchase can
	 * rebuild SkuDetails without a new query; Initialize replaces it with an empty table.
	 */
	Hashtable<String, String> productJsonCache = new Hashtable<>();
		
	/**
	 * Reads isReady on the handler's thread and passes it back through an AtomicBoolean, because
	 * the anonymous runnable cannot assign a local variable.
	 */
	private boolean isClientReady(Handler handler)
	{
		final AtomicBoolean b = new AtomicBoolean(false);
		CUtil.RunInUIThread(true, handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				b.set(billingClient.isReady());
			}
			
		});
		return b.get();
	}
	
	//Acknowledges the purchase with the given token if it is not acknowledged yet
	@WorkerThread
	public int Acknowledge(Handler handler, String purchaseToken /*[in]*/)
	{
		// The three guards share code -13: not initialized, state not CONNECTED, or a client that
		// no longer reports ready.
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			lastError = "Billing not initialized.\r\nCall Initialize() first!";
			return -13;

		}
		else if (state != ConnectionState2.CONNECTED)
		{
			lastError = "Not connected to billing service!";
			return -13;

		}
		else if (!isClientReady(handler))
		{
			lastError = "Not connected to billing service!";
			return -13;
		}

		//look for the purchase in both product types
		for (int i = 0; i < 2; i++)
		{
			// Two queries, with indexes 0 and 1, run in turn; a failed or timed-out query returns
			// -1 at once, so a purchase in the second list is never reached if the first query
			// fails.
			ObjectP resultHolder = new ObjectP(null);
			ObjectP listHolder = new ObjectP(null);
			AtomicBoolean finished = new AtomicBoolean(false);
			final Object waitLock = new Object();
			// The task runs on the handler's thread with the holders, flag and lock; this thread
			// reads the holders only after the wait below.
			CUtil.RunInUIThread(true, handler, new IntTypePurchaseQueryTask(this, i, resultHolder, listHolder, finished, waitLock));

			synchronized (waitLock)
			{
				try
				{
					// A single timed wait of 20 seconds; if it ends without the flag set, it is
					// routed into the InterruptedException path, so a timeout and an interrupt
					// give the same -1 and message.
					waitLock.wait(20000);	//20 seconds
					if (finished.get() == false)
					{
						throw new InterruptedException("Timeout");
					}
				}
				catch (InterruptedException ex)
				{
					lastError = "Timeout waiting to retrieve purchase information from server!";
					return -1;
				}
			}
			if (resultHolder.value == null)
			{
				lastError = "Unable to retrieve purchase information from server!";
				return -1;
			}
			if (((BillingResult) resultHolder.value).getResponseCode() != BillingClient.BillingResponseCode.OK)
			{
				lastError = "Unable to retrieve purchase information from server!";
				return -1;
			}
			//see if we have the purchase
	        List<Purchase> list = (List<Purchase>) listHolder.value;
	        int nCount = (list == null ? 0 : list.size());
	        if (nCount > 0)
	        {
				for (Purchase purchase: list)
				{
					if (purchase.getPurchaseToken().equals(purchaseToken))
					{
						// Stays 0 when the purchase is already acknowledged, so that case returns
						// success without a server call.
						final IntP ackResult = new IntP(0);
						
						if (purchase.isAcknowledged() == false)
						{
							final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchaseToken)
									.build();

							final AtomicBoolean acknowledged = new AtomicBoolean(false);
							final Object ackLock = new Object();
							AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener()
							{
								@Override
								public void onAcknowledgePurchaseResponse(final @NonNull BillingResult billingResult)
								{
									// Runs on the billing client's callback thread; ackResult is a
									// holder so that the listener can report -1 to the waiting
									// thread.
									if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
									{
										lastError = "Unable to send purchase acknowledge to the server!";
										ackResult.value = -1;
									}
									acknowledged.set(true);
									synchronized (ackLock)
									{
										ackLock.notify();
									}
								}
							};
							
							billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
							// Waits in one-second slices with no overall limit, checking the flag
							// each time so that a notify sent before this thread reached wait is
							// not lost; interrupts are ignored, so the loop ends only after the
							// listener runs.
							while (acknowledged.get() == false)
							{
								synchronized (ackLock)
								{
									try
									{
										ackLock.wait(1000);
									}
									catch (InterruptedException ex)	{}	
								}
							}
						}
						// Returns on the first matching token: 0 on success or when the purchase
						// was already acknowledged, -1 if the server refused.
						return ackResult.value;
					}
				}
	        }
		}
		// Reached only when both queries succeeded and neither list held the token.
		lastError = "Purchase not found!";
		
        return -1;
	}
	
	
	//Consumes the purchase with the given token
	@WorkerThread
	public int Consume(Handler handler, String purchaseToken /*[in]*/)
	{
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			lastError = "Billing not initialized.\r\nCall Initialize() first!";
			return -13;

		}
		else if (state != ConnectionState2.CONNECTED)
		{
			lastError = "Not connected to billing service!";
			return -13;

		}
		else if (!isClientReady(handler))
		{
			lastError = "Not connected to billing service!";
			return -13;
		}

		//look for the purchase in both product types
		for (int i = 0; i < 2; i++)
		{
			// Same two-pass search as Acknowledge with a different query task; the pass index is
			// kept for the error text.
			ObjectP resultHolder = new ObjectP(null);
			ObjectP listHolder = new ObjectP(null);
			AtomicBoolean finished = new AtomicBoolean(false);
			final Object waitLock = new Object();
			CUtil.RunInUIThread(true, handler, new AltIntTypePurchaseQueryTask(this, i, resultHolder, listHolder, finished, waitLock));

			synchronized (waitLock)
			{
				try
				{
					waitLock.wait(20000);	//20 seconds
					if (finished.get() == false)
					{
						throw new InterruptedException("Timeout");
					}
				}
				catch (InterruptedException ex)
				{
					lastError = "Timeout waiting to retrieve purchase information from server!";
					return -1;
				}
			}
			if (resultHolder.value == null)
			{
				lastError = "Unable to retrieve purchase information from server!";
				return -1;
			}
			if (((BillingResult) resultHolder.value).getResponseCode() != BillingClient.BillingResponseCode.OK)
			{
				lastError = "Unable to retrieve purchase information from server!";
				return -1;
			}
			//see if we have the purchase
	        List<Purchase> list = (List<Purchase>) listHolder.value;
	        int nCount = (list == null ? 0 : list.size());
	        if (nCount > 0)
	        {
				for (Purchase purchase: list)
				{
					if (purchase.getPurchaseToken().equals(purchaseToken))
					{
						final IntP consumeResult = new IntP(0);

						{
					        // Copied into a final local so the listener can tell which pass found
					        // the purchase.
					        final int attempt = i;
							ConsumeParams consumeParams = 
									ConsumeParams.newBuilder()
									.setPurchaseToken(purchaseToken)
									.build();

							final AtomicBoolean consumed = new AtomicBoolean(false);
							final Object consumeLock = new Object();
							
							ConsumeResponseListener listener = new ConsumeResponseListener()
							{
								@Override
								public void onConsumeResponse(final @NonNull BillingResult billingResult, final @NonNull String purchaseToken)
								{
							        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
							        {
										lastError = "Unable to send purchase consume to the server!\r\n" + describeResponseCode(billingResult.getResponseCode());
										// A consume failure on a purchase found in the first pass
										// (index 0) gets an extra note that subscriptions cannot
										// be consumed.
										if (attempt == 0)
											lastError += "\r\nSubscriptions cannot be consumed!";
													
										consumeResult.value = -1;
							        }
							        consumed.set(true);
									synchronized (consumeLock)
									{
										consumeLock.notify();
									}
								}
							};

							billingClient.consumeAsync(consumeParams, listener);
							// Same unbounded one-second wait as in Acknowledge; consumeResult
							// stays 0 unless the listener saw a non-OK code.
							while (consumed.get() == false)
							{
								synchronized (consumeLock)
								{
									try
									{
										consumeLock.wait(1000);
									}
									catch (InterruptedException ex)	{}	
								}
							}
						}
						return consumeResult.value;
					}
				}
	        }
		}
		lastError = "Purchase not found!";

        return -1;
	}
	
	@WorkerThread
	public int GetProductsInformation(Handler handler, Billing_ProductType productType, String productIDs[],
			StringAP skus, StringAP titles, StringAP descriptions,
			DoubleAP amountsMicros, StringAP currencyCodes, StringAP prices, StringAP subscriptionPeriods)
	{
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			lastError = "Billing not initialized.\r\nCall Initialize() first!";
			return -13;
		}
		else if (state != ConnectionState2.CONNECTED)
		{
			lastError = "Not connected to billing service!";
			return -13;
		}		
		else if (!isClientReady(handler))
		{
			lastError = "Not connected to billing service!";
			return -13;
		}	
		// Stays 0 unless the listener reports a non-OK response; it is written on the listener
		// thread and read after the wait.
		final IntP result = new IntP(0);
		
		SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

		try
		{
			paramsBuilder.setType(productType == Billing_ProductType.IN_APP_PRODUCT ?
									BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);

	        // With null or empty productIDs no SKU list is set, and the request goes out with only
	        // the type.
	        if (productIDs != null && productIDs.length > 0)
	        {
	        	List<String> skuList = new ArrayList<>();

	            for (String s: productIDs)
	            {
	              skuList.add(s);
	            }

				paramsBuilder.setSkusList(skuList);
	        }
				
			final AtomicBoolean done = new AtomicBoolean(false);
			final Object lock = new Object(); 
	
			SkuDetailsResponseListener listener = new SkuDetailsResponseListener()
			{

				@Override
				public void onSkuDetailsResponse(BillingResult responseResult, List<SkuDetails> skuDetailsList)
				{
					// On OK, each output array gets one slot per returned product, all in the same
					// order; a null or empty list leaves every output null rather than an empty
					// array.
					if (responseResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
					{
        				String skus2[] = null;
        				String titles2[] = null;
        				String descriptions2[] = null;
        		 	    double amountsMicros2[] = null;
        		 	    String currencyCodes2[] = null;
        		 	    String prices2[] = null;
        		 	    String subscriptionPeriods2[] = null;
			        	
			        	int nCount = skuDetailsList == null ? 0 : skuDetailsList.size();
			        	
			        	if (nCount > 0)
			        	{
			        		skus2 = new String[nCount];
			        		titles2 = new String[nCount];
			        		descriptions2 = new String[nCount];
			               	// Holds amounts in whole currency units, not micros: a
			               	// priceAmountMicros of 1990000 is stored as 1.99.
			               	amountsMicros2 = new double[nCount];
			        		currencyCodes2 = new String[nCount];
			        		prices2 = new String[nCount];
			        		subscriptionPeriods2 = new String[nCount];
			        		
			            	int i = 0;
			            	
			            	for (SkuDetails details: skuDetailsList)
			            	{
			            		skus2[i] = details.getSku();
			            		titles2[i] = details.getTitle();
			            		descriptions2[i] = details.getDescription();				            		
			            		//the price is given in micros, divide it by 1,000,000
			                	amountsMicros2[i] = (double)(details.getPriceAmountMicros()) / 1000000;
			            		currencyCodes2[i] = details.getPriceCurrencyCode();
			            		prices2[i] = details.getPrice();
			            		subscriptionPeriods2[i] = details.getSubscriptionPeriod();				            		
			            		
			            		// The only place the cache is filled; MakePurchase relies on this
			            		// side effect.
			            		productJsonCache.put(details.getSku(), details.getOriginalJson());
			            		
			            		i++;
			            	}
			        	}
					
						// Any output holder may be null to skip that field; MakePurchase passes
						// all of them as null and uses only the cache.
						if (skus != null)
						{
							skus.m_strA = skus2;
						}
						if (titles != null)
						{
							titles.m_strA = titles2;
						}
						if (descriptions != null)
						{
							descriptions.m_strA = descriptions2;
						}
						if (amountsMicros != null)
						{
							amountsMicros.m_doubleA = amountsMicros2;
						}
						if (currencyCodes != null)
						{
							currencyCodes.m_strA = currencyCodes2;
						}
						if (prices != null)
						{
							prices.m_strA = prices2;
						}
						if (subscriptionPeriods != null)
						{
							subscriptionPeriods.m_strA = subscriptionPeriods2;
						}
					}
					else
					{
						// On a non-OK response the outputs are left untouched, and the method
						// returns -1 with the described code.
						lastError = describeResponseCode(responseResult.getResponseCode());
						result.value = -1;
					}
					done.set(true);
					synchronized (lock)
					{
						lock.notify();
					}
				}
			};
			
			
			billingClient.querySkuDetailsAsync(paramsBuilder.build(), listener);
			// Waits without limit in one-second slices until the listener sets done; the flag
			// check covers a notify that fired before the wait began.
			while (done.get() == false)	//make sure we wait for the data
			{
				synchronized(lock)
				{
					try
					{
						lock.wait(1000);
					}
					catch (InterruptedException ex) {}	//do nothing
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception while building or sending the request gives -1 with the exception's
			// message.
			lastError = CUtil.ExceptionMessage(ex);
			return -1;
		}
		return result.value;
	}
	
	
	@WorkerThread
	public int GetPurchases(Handler handler, Billing_ProductType productType,
				int purchaseStateFilter
				, StringAP orderIds, StringAP purchaseTokens, StringAP productIDs, StringAP purchaseTimes)
	{
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			lastError = "Billing not initialized.\r\nCall Initialize() first!";
			return -13;

		}
		else if (state != ConnectionState2.CONNECTED)
		{
			lastError = "Not connected to billing service!";
			return -13;

		}		
		else if (!isClientReady(handler))
		{
			lastError = "Not connected to billing service!";
			return -13;
		}	

		// Unlike the two-pass searches, a single query for the requested product type is made
		// here.
		ObjectP resultHolder = new ObjectP(null);
		ObjectP listHolder = new ObjectP(null);
		AtomicBoolean finished = new AtomicBoolean(false);
		Object waitLock = new Object();
		// The response is read back from resultHolder and listHolder after waitLock is notified
		// and finished is set.
		CUtil.RunInUIThread(true, handler, new PurchaseQueryTask(this, productType, resultHolder, listHolder, finished, waitLock));

		synchronized (waitLock)
		{
			try
			{
				waitLock.wait(20000);	//20 seconds
				if (finished.get() == false)
				{
					throw new InterruptedException("Timeout");
				}
			}
			catch (InterruptedException ex)
			{
				lastError = "Timeout waiting to retrieve purchase information from server!";
				return -1;
			}
		}
		if (resultHolder.value == null)
		{
			lastError = "Unable to retrieve purchase information from server!";
			return -1;
		}
		if (((BillingResult) resultHolder.value).getResponseCode() != BillingClient.BillingResponseCode.OK)
		{
			lastError = "Unable to retrieve purchase information from server!";
			return -1;
		}
		
        List<Purchase> list = (List<Purchase>) listHolder.value;
        
        ArrayList<String> prchOrderIds = new ArrayList<String>();
        ArrayList<String> prchPurchaseTokens = new ArrayList<String>();
        ArrayList<String> prchProductIDs = new ArrayList<String>();
        ArrayList<String> prchPurchaseTimes = new ArrayList<String>();
        
        int nCount = list == null ? 0 : list.size();
        if (nCount > 0)
        {    			
			for (Purchase purchase: list)
			{       		
	    		//filter by state
	    		boolean passed = true;
	    		// A PURCHASED item is kept by filter 1 only if acknowledged, by filter 2 only if
	    		// unacknowledged, and is dropped by any other filter value; an item in any other
	    		// state is kept unless the filter is 3.
	    		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
	    		{
		    		if (purchaseStateFilter == 1)
		    		{
		    			passed = purchase.isAcknowledged();
		    		}
		    		else if (purchaseStateFilter != 2 || purchase.isAcknowledged())
		    		{
		    			passed = false;
		    		}
	    		}
	    		else
	    		{
	    			if (purchaseStateFilter == 3)
	    			{
	    				passed = false;
	    			}
	    		}
	    		
	    		if (passed)
	    		{
					// One row per product in the purchase, so a purchase covering two products
					// adds two rows with the same order id, token and time, keeping the four
					// arrays the same length.
					for (String product : purchase.getProducts())
					{
						prchOrderIds.add(purchase.getOrderId());
						prchPurchaseTokens.add(purchase.getPurchaseToken());
						prchProductIDs.add(product);	
						
					    Calendar purch = Calendar.getInstance();
					    purch.setTimeInMillis(purchase.getPurchaseTime());
					    // The purchase time in epoch milliseconds is set on a default Calendar and
					    // formatted by CUtil.
					    prchPurchaseTimes.add(CUtil.CalendarToString(purch, true));
					}
	    		}
			}
        }
        
        // With no matching rows, all four outputs become null, not empty arrays; these four
        // holders are written without null checks, so callers must pass them.
        if (prchOrderIds.isEmpty())
        {
        	orderIds.m_strA = null;
        	purchaseTokens.m_strA = null;
        	productIDs.m_strA = null;
        	purchaseTimes.m_strA = null;
        }
        else
        {
    		orderIds.m_strA = prchOrderIds.toArray(new String[prchOrderIds.size()]);
    		purchaseTokens.m_strA = prchPurchaseTokens.toArray(new String[prchPurchaseTokens.size()]);
    		productIDs.m_strA = prchProductIDs.toArray(new String[prchProductIDs.size()]);
    		purchaseTimes.m_strA = prchPurchaseTimes.toArray(new String[prchPurchaseTimes.size()]);
        }
		
        // Returns 0 even when nothing matched, so callers must check the arrays for null.
        return 0;
	}
	
	public int Initialize(final Context context, Handler handler, final boolean usePendingPurchases)
	{
		// Becomes -1 only if building the client or starting the connection throws; the connection
		// outcome arrives later in onBillingSetupFinished, so callers poll IsConnected before
		// other calls.
		final IntP result = new IntP(0);
		
		CUtil.RunInUIThread(true, handler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				try
				{
					if (usePendingPurchases)
					{
						billingClient = BillingClient.newBuilder(context)
									.setListener(CInAppPurchase.this)
									.enablePendingPurchases().build();
					}
					else
					{
						billingClient = BillingClient.newBuilder(context)
								.setListener(CInAppPurchase.this).build();
					}
					// Drops product JSON that was cached for a previous client.
					productJsonCache = new Hashtable<>();
					// State and messages are set before startConnection, so the callbacks it
					// triggers are not overwritten by these assignments.
					state = ConnectionState2.CONNECTING;
					retryPending = true;
					stateMessage = "Timeout waiting for connection";
					billingClient.startConnection(CInAppPurchase.this);					
				}
				catch (Exception ex)
				{
					lastError = CUtil.ExceptionMessage(ex);
					result.value = -1;
				}
			}
		});
		
		return result.value;
	}

	@WorkerThread
	public boolean IsConnected(int waitTimeMillis /*[in]*/, StringP errormsg /*[out]*/, Handler handler)
	{
		if (errormsg != null)
			errormsg.m_str = "";
		
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			if (errormsg != null)
				errormsg.m_str = "Billing not initialized.\r\nCall Initialize() first!";
			return false;
		}
		
		// A CONNECTED state whose client is no longer ready is downgraded to DISCONNECTED, so the
		// loop below restarts the connection.
		if (state == ConnectionState2.CONNECTED)
		{
			if (isClientReady(handler))
			{
				return true;
			}
			else
			{
				state = ConnectionState2.DISCONNECTED;
			}
		}
		
		// Makes the callbacks keep reconnecting on every failure while this loop polls.
		waitingForConnect = true;
		
		// Polls in steps of at most 500 ms: for waitTimeMillis 1200 the sleeps are 500, 500 and
		// 200 ms before giving up, and a value of zero or less skips the loop and returns false at
		// once.
		int wait = Math.min(waitTimeMillis, 500);
		while (wait > 0)
		{
			CUtil.Sleep(wait);
			if (state == ConnectionState2.CONNECTED)
			{
				waitingForConnect = false;
				return true;
			}
			else if (state == ConnectionState2.DISCONNECTED)
			{
				// Restarts a connection that the callbacks left DISCONNECTED.
				state = ConnectionState2.CONNECTING;
				billingClient.startConnection(this);						
			}
			waitTimeMillis -= wait;
			wait = Math.min(waitTimeMillis, 500);
		}
			
		// On timeout the error text is the last reason recorded by a callback, or Initialize's
		// timeout text if no callback arrived.
		waitingForConnect = false;
		if (errormsg != null)
			errormsg.m_str = stateMessage;
		return false;
	}

	/*
	eErrorType
		0	no error
		1 	item already owned
		2	user canceled
		3	item unavailable
*/
	//Do not call MakePurchase() until IsConnected() returns true!
	@WorkerThread
	public int MakePurchase(final CMyFormDlg form, final String productID /*[in]*/,
				IntP eErrorType, StringP orderID, StringP purchaseToken, IntP purchaseState
				/*1=purchased, 2=pending, 0=other */)
	{
		// eErrorType may be null, but orderID, purchaseToken and purchaseState are written without
		// checks, and form supplies the UI handler and the activity.
		if (eErrorType != null)
			eErrorType.value = 0;
		
		if (state == ConnectionState2.NOT_INITIALIZED)
		{
			lastError = "Billing not initialized.\r\nCall Initialize() first!";
			return -13;
		}
		else if (state != ConnectionState2.CONNECTED)
		{
			lastError = "Not connected to billing service!";
			return -13;
		}
		else if (!isClientReady(form.uiHandler))
		{
			lastError = "Not connected to billing service!";
			return -13;
		}
		
		try
		{
			// On a cache miss the in-app catalog is queried first and then the subscription
			// catalog; each query only refills the cache, and any query failure returns its code.
			String productJson = productJsonCache.get(productID);

			if (productJson == null)
			{
				int result = GetProductsInformation(form.uiHandler, Billing_ProductType.IN_APP_PRODUCT, new String[] {productID},
						null, null, null, null, null, null, null);
				if (result != 0)
					return result;
				
				productJson = productJsonCache.get(productID);
			}	

			//not an in-app product, try the subscriptions
			if (productJson == null)
			{
				int result = GetProductsInformation(form.uiHandler, Billing_ProductType.SUBSCRIPTION, new String[] {productID},
						null, null, null, null, null, null, null);
				if (result != 0)
					return result;
				
				productJson = productJsonCache.get(productID);
			}	
			
			// -17 means neither catalog returned the product.
			if (productJson == null)
			{
				lastError = "Unable to retrieve product information from server or product does not exist!";
				return -17;
			}
			
			// The flow uses the details from the cached JSON, that is, from the last
			// GetProductsInformation that returned this SKU.
			final SkuDetails skuDetails = new SkuDetails(productJson);
			final BillingFlowParams flowParams = 
					BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetails)
						.build();
			
			final ObjectP launchResult = new ObjectP(null);
			
			// billingFlowActive is cleared after a failed launch or once the purchase update
			// arrives; activityLaunched is not reset here.
			form.billingFlowActive = true;
			form.activityLaunched = true;
			
			CUtil.RunInUIThread(true, form.uiHandler, new MyRunnable()
			{
				@Override
				public void MyRun()
				{
					// launchBillingFlow is called on the handler's thread with the form as the
					// activity, and its result is handed back through launchResult.
					BillingResult result = billingClient.launchBillingFlow(form, flowParams);
					launchResult.value = result;
				}
				
			});

			final BillingResult flowResult = (BillingResult)launchResult.value;

			// Clears the flag left by any earlier purchase update, so the wait below needs a new
			// onPurchasesUpdated call.
			purchaseUpdateReceived.set(false);

	        // A failed launch maps ITEM_ALREADY_OWNED, USER_CANCELED and ITEM_UNAVAILABLE to 1, 2
	        // and 3; other codes leave eErrorType at 0, and -1 is returned without waiting.
	        if (flowResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
	        {
	        	if (eErrorType != null)
	        	{
		        	if (flowResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
		        	{
		        		eErrorType.value = 1;
		        	}
		        	else if (flowResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
					{
		        		eErrorType.value = 2;
					}
		        	else if (flowResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
					{
		        		eErrorType.value = 3;
					}
	        	}	  
	        	form.billingFlowActive = false;
	        	lastError = describeResponseCode(flowResult.getResponseCode());
	        	if (lastError.isEmpty())
	        		lastError = "Error in purchase!";
	        	return -1;
	        }

			//the result of the billing flow is delivered to onPurchasesUpdated()
			
			while (purchaseUpdateReceived.get() == false)
			{
				// No upper limit: the thread waits, rechecking every second, until
				// onPurchasesUpdated sets the flag.
				synchronized (purchaseLock)
				{
					try
					{
						purchaseLock.wait(1000);
					}
					catch (InterruptedException ex)	{}	
				}
			}
			
			// The result and list come from fields written by onPurchasesUpdated; a non-OK outcome
			// uses the same eErrorType mapping as the launch, so USER_CANCELED gives 2 and -1.
			form.billingFlowActive = false;
			//see if we made a purchase
			BillingResult lastPurchaseResult = this.lastPurchaseResult;
			List<Purchase> lastPurchases = this.lastPurchases;
			
			if (lastPurchaseResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
			{
				if (eErrorType != null)
				{
		        	if (lastPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
		        	{
		        		eErrorType.value = 1;
		        	}
		        	else if (lastPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
					{
		        		eErrorType.value = 2;
					}
		        	else if (lastPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
					{
		        		eErrorType.value = 3;
					}
				}	
				lastError = describeResponseCode(lastPurchaseResult.getResponseCode());
				if (lastError.isEmpty())
					lastError = "Error making purchase!";
				return -1;
			}
			else
			{
	        	if (lastPurchases != null)
	        	{
					for (Purchase purchase: lastPurchases)
					{
			    		for (String product: purchase.getProducts())
			    		{
			    			// Product ids are compared ignoring case; the first matching purchase
			    			// fills the outputs and returns 0, and no match falls through to -1.
			    			if (product.equalsIgnoreCase(productID))
			    			{
			    				if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
			    				{
			    					purchaseState.value = 2;
			    				}
			    				else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
			    				{
			    					purchaseState.value = 1;			    						
			    				}
			    				else
			    				{
			    					purchaseState.value = 0;			    						
			    				}
			    				
			    				orderID.m_str = purchase.getOrderId();
				        		purchaseToken.m_str = purchase.getPurchaseToken();
				        		return 0;
			    			}
			    		}
					}
	        	}
			}
			
			//error if we get here
			lastError = "Error making purchase! Unable to retrieve purchase state!";
			return -1;
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -1;
		}
	}
	
	/**
	 * Ends the connection and drops the client; Initialize must run again before any other call.
	 */
	public void Uninitialize()
	{
		if (billingClient != null)
		{
			billingClient.endConnection();
			billingClient = null;
		}
	}
	
	///////////////////////////////
	//callbacks from billing client
	///////////////////////////////
	@Override
	public void onBillingServiceDisconnected()
	{
		// Reconnects at once while IsConnected waits; otherwise only the single retry is used, so
		// two drops with no successful setup between them leave the state DISCONNECTED until
		// IsConnected restarts it.
		stateMessage = "Connection lost!";
		
		state = ConnectionState2.DISCONNECTED;
		
		if (waitingForConnect)
		{
			state = ConnectionState2.CONNECTING;
			billingClient.startConnection(this);
		}
		else if (retryPending)  //retry once
		{
			state = ConnectionState2.CONNECTING;
			retryPending = false;
			billingClient.startConnection(this);	
		}
	}

	@Override
	public void onBillingSetupFinished(@NonNull BillingResult billingResult)
	{
        // Success re-arms the single retry, so each later drop gets one automatic reconnect.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
        {
            // The billing client is ready.
        	state = ConnectionState2.CONNECTED;
        	retryPending = true;
        }
        else
        {
			// A failed setup follows the same reconnect rule as a lost connection and keeps the
			// described code in stateMessage for IsConnected.
			stateMessage = describeResponseCode(billingResult.getResponseCode());
			
			state = ConnectionState2.DISCONNECTED;
			
			if (waitingForConnect)
			{
				state = ConnectionState2.CONNECTING;
				billingClient.startConnection(this);
			}
			else if (retryPending)	//retry once
			{
				state = ConnectionState2.CONNECTING;
				retryPending = false;
				billingClient.startConnection(this);	
			}		
        }
	}
	
	

	/**
	 * Shared with MakePurchase: onPurchasesUpdated stores the result and list, sets this flag and
	 * notifies purchaseLock, and MakePurchase waits on them.
	 */
	final AtomicBoolean purchaseUpdateReceived = new AtomicBoolean(false);
	final Object purchaseLock = new Object();
	BillingResult lastPurchaseResult = null;
	List<Purchase> lastPurchases = null;
	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
	{
        // Each call overwrites the previous result and list and wakes a waiting MakePurchase.
        lastPurchaseResult = billingResult;
        lastPurchases = purchases;
        
        purchaseUpdateReceived.set(true);
        synchronized (purchaseLock)
        {
        	purchaseLock.notify();
        }	
	}
	
    /**
     * Turns a billing response code into message text; a code not listed gives "Unknown error
     * (n)!" with its number.
     */
    private static String describeResponseCode(int code) 
    {
        switch (code) 
        {
            case BillingClient.BillingResponseCode.OK:
                return "Success";
              case  BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "The request has reached the maximum timeout before Google Play responds.";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Requested feature is not supported by Play Store on the current device.";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Play Store service is not connected now - potentially transient state.";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User pressed back or canceled a dialog.";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Network connection is down.";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing API version is not supported for the type requested.";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Requested product is not available for purchase.";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Invalid arguments provided to the API.";
            case BillingClient.BillingResponseCode.ERROR:
                return "Fatal error during the API action.";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Failure to purchase since item is already owned.";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Failure to consume since item is not owned.";
        }
        return "Unknown error (" + CUtil.IntToString(code) + ")!";
    }

	/**
	 * Appends the string form of o to the instance's lastError and returns the combined text.
	 */
	static String access$4900(CInAppPurchase purchase, Object o)
	{
		return purchase.lastError = purchase.lastError + o;
	}
	
	public String GetLastErrorMsg()
	{
		return lastError;
	}

}
