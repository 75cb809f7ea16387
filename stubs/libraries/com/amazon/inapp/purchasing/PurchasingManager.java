/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). It answers
 * the registered observer at once and unpaid: a purchase gets no receipt and a purchase-updates
 * request none, unless a test's own call to markBought has marked the SKU as bought.
 */
package com.amazon.inapp.purchasing;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PurchasingManager {
	
	private static final Set<String> _bought = new LinkedHashSet<String>();
	private static BasePurchasingObserver _observer;
	
	private PurchasingManager() {
	}
	
	/** For tests only: the store answers that this SKU is bought, or, with null, that none is. */
	public static void markBought(String sku) {
		if (sku == null)
			_bought.clear();
		else
			_bought.add(sku);
	}
	
	public static void registerObserver(BasePurchasingObserver observer) {
		_observer = observer;
	}
	
	public static void initiatePurchaseRequest(String sku) {
		_observer.onPurchaseResponse(new PurchaseResponse(_bought.contains(sku) ? new Receipt(sku) : null));
	}
	
	public static void initiatePurchaseUpdatesRequest(Offset offset) {
		Set<Receipt> receipts = new HashSet<Receipt>();
		for (String sku : _bought)
			receipts.add(new Receipt(sku));
		_observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(receipts));
	}
}
