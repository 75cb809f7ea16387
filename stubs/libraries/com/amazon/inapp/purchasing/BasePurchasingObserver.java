/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). The
 * observer that PurchasingManager answers.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	
	public BasePurchasingObserver(Context context) {
	}
	
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}
	
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
	}
}
