/*
 * Stand-in for the Google Analytics SDK's tracker (the SDK is not served). It prints each page view
 * or event as it is tracked and keeps it in hits until dispatch() hands the kept hits on.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	
	private static final GoogleAnalyticsTracker _instance = new GoogleAnalyticsTracker();
	
	public final List<String> hits = new ArrayList<String>();
	private String _accountId;
	
	public static GoogleAnalyticsTracker getInstance() { return _instance; }
	
	public void start(String accountId, int dispatchPeriod, Context context) {
		_accountId = accountId;
	}
	
	public void trackPageView(String page) {
		hit("page " + page);
	}
	
	public void trackEvent(String category, String action, String label, int value) {
		hit("event " + category + "/" + action + "/" + label + "/" + value);
	}
	
	private void hit(String hit) {
		if (_accountId == null)
			return;
		System.out.println("analytics: " + hit);
		hits.add(hit);
	}
	
	public boolean dispatch() {
		boolean sent = !hits.isEmpty();
		hits.clear();
		return sent;
	}
	
	public void stop() {
		_accountId = null;
	}
}
