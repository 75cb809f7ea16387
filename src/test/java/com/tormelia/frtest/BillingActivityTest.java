package com.tormelia.frtest;

import static org.junit.Assert.assertEquals;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.List;

import org.junit.Test;

public class BillingActivityTest extends GameFixture {
	
	@Test
	public void amazonPurchaseEnablesSkywayAndRedownloadRestoresIt() throws Exception {
		
		BillingActivity.IAB = BillingActivity.IAB_AMAZON;
		launch("Data/a.png", "a");
		PurchasingManager.markBought("dlc-skyway");
		ShadowBaseLib.calls.clear();
		hits().clear();
		
		_controller.pause().stop().restart();
		assertEquals(List.of("pause()", "enableMap(skyway)"), engine());
		callback("onPurchase", 4);
		assertEquals(List.of("pause()", "enableMap(skyway)", "enableMap(skyway)", "reloadForm()"), engine());
		callback("onRedownloadContent");
		assertEquals(List.of("pause()", "enableMap(skyway)", "enableMap(skyway)", "reloadForm()", "enableMap(skyway)"), engine());
		assertEquals(3, hits().stream().filter("event Purchase/Skyway/Amazon purchased/0"::equals).count());
	}
	
	@Test
	public void unpaidAnswersEnableNothing() throws Exception {
		
		BillingActivity.IAB = BillingActivity.IAB_AMAZON;
		launch("Data/a.png", "a");
		ShadowBaseLib.calls.clear();
		hits().clear();
		callback("onPurchase", 4);
		callback("onRedownloadContent");
		assertEquals(List.of(), engine());
		assertEquals(List.of(), hits());
	}
	
	@Test
	public void eachMapGoesToItsAmazonProductAndIsTrackedByName() throws Exception {
		
		BillingActivity.IAB = BillingActivity.IAB_AMAZON;
		launch("Data/a.png", "a");
		hits().clear();
		for(String map : new String[] { "skyway", "frostbite", "mudslide", "lavaflow" })
			PurchasingManager.markBought("dlc-" + map);
		for(int item = 4; item <= 7; item++)
			callback("onPurchase", item);
		assertEquals(List.of("event Purchase/Skyway/Amazon purchased/0", "event Purchase/Frostbite/Amazon purchased/0",
				"event Purchase/Mudslide/Amazon purchased/0", "event Purchase/LavaFlow/Amazon purchased/0"), hits());
		
		hits().clear();
		BillingActivity.IAB = BillingActivity.IAB_GOOGLE;
		callback("onPurchase", 4);
		callback("onRedownloadContent");
		assertEquals(List.of(), hits());
	}
}
