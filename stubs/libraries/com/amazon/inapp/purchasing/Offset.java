/*
 * Stand-in for the Amazon In-App Purchasing SDK (not served; the store is not rebuilt). Where a
 * purchase-updates request starts; this store keeps no history, so only the beginning exists.
 */
package com.amazon.inapp.purchasing;

public final class Offset {
	
	public static final Offset BEGINNING = new Offset();
	
	private Offset() {
	}
}
