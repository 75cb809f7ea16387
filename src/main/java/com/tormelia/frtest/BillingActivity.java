/*
 * Base activity that holds the game view and analytics tracker for its subclass and routes in-app
 * purchases to the store picked by the static IAB flag. With IAB_NONE every purchase call is a
 * no-op; with IAB_AMAZON, onStart registers an observer and asks for all past purchases from the
 * beginning. The observer reports each receipt to analytics and queues BaseRunner actions on the
 * game view, so _view must already be set by the subclass when a response arrives.
 */
package com.tormelia.frtest;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

public class BillingActivity extends Activity {
	
	public static final int IAB_NONE = 0;
	public static final int IAB_GOOGLE = 1;
	public static final int IAB_AMAZON = 2;
	
	public static int IAB = IAB_NONE;
	
	protected FieldrunnersView _view;
	protected AnalyticsTracker _tracker;
	
	/**
	 * When true, the subclass's onPause leaves the native side and GL view running.
	 */
	protected boolean _makingPurchase;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		if (IAB == IAB_AMAZON)
		{
			PurchasingManager.registerObserver(new AmazonObserver());
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		}
	}
	
	public void requestPurchase(String productId)
	{
		if (IAB == IAB_AMAZON)
		{
			PurchasingManager.initiatePurchaseRequest(productId);
		}
	}
	
	public void restoreTransactions()
	{
		if (IAB == IAB_AMAZON)
		{
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		}
	}
	
	/**
	 * Maps a store SKU to the map name sent to analytics; the SKU set depends on IAB, and an
	 * unknown SKU or IAB_NONE yields "Invalid Product ID".
	 */
	private String itemIdToName(String itemId)
	{
		if (IAB == IAB_GOOGLE)
		{
			if (itemId.equals("com.tormelia.skyway"))
				return "Skyway";
			if (itemId.equals("com.tormelia.frostbite"))
				return "Frostbite";
			if (itemId.equals("com.tormelia.mudslide"))
				return "Mudslide";
			if (itemId.equals("com.tormelia.lavaflow"))
				return "LavaFlow";
		}
		else if (IAB == IAB_AMAZON)
		{
			if (itemId.equals("dlc-skyway"))
				return "Skyway";
			if (itemId.equals("dlc-frostbite"))
				return "Frostbite";
			if (itemId.equals("dlc-mudslide"))
				return "Mudslide";
			if (itemId.equals("dlc-lavaflow"))
				return "LavaFlow";
		}
		
		return "Invalid Product ID";
	}
	
	private class AmazonObserver extends BasePurchasingObserver
	{

		public AmazonObserver() {
			super(BillingActivity.this);
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
			Receipt r = purchaseResponse.getReceipt();
			if (r != null)
			{
				String id = r.getSku();
				_tracker.trackPurchase(itemIdToName(id), "Amazon purchased");
				
				// Only the skyway SKU queues a map unlock here; every receipt then queues a form
				// reload.
				if (id.equals("dlc-skyway"))
					_view.queueEvent(new BaseRunner(BaseRunner.BUY_SKYWAY, BillingActivity.this));
				
				_view.queueEvent(new BaseRunner(BaseRunner.RELOAD_FORM, BillingActivity.this));
			}
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
			// Purchase history is requested on each start, so each stored receipt is reported
			// again and the skyway unlock is re-queued; no form reload follows in this path.
			for (Receipt r : purchaseUpdatesResponse.getReceipts())
			{
				String id = r.getSku();
				_tracker.trackPurchase(itemIdToName(id), "Amazon purchased");
				
				if (id.equals("dlc-skyway"))
					_view.queueEvent(new BaseRunner(BaseRunner.BUY_SKYWAY, BillingActivity.this));
			}
		}
		
	}
}
