/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). The proof
 * that a SKU is bought.
 */
package com.amazon.inapp.purchasing;

public final class Receipt {
	
	private final String _sku;
	
	Receipt(String sku) { _sku = sku; }
	
	public String getSku() { return _sku; }
}
