/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). The answer
 * to a purchase: a receipt when the SKU is bought, none when unpaid.
 */
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {
	
	private final Receipt _receipt;
	
	PurchaseResponse(Receipt receipt) { _receipt = receipt; }
	
	public Receipt getReceipt() { return _receipt; }
}
