/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). The answer
 * to a purchase-updates request: a receipt for each SKU bought.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {
	
	private final Set<Receipt> _receipts;
	
	PurchaseUpdatesResponse(Set<Receipt> receipts) { _receipts = receipts; }
	
	public Set<Receipt> getReceipts() { return _receipts; }
}
