/*
 * Drives KataloziFirebaseMessagingService directly, without Firebase, along two paths. An incoming
 * message must post exactly one notification. Tapping that notification must go through
 * SplashActivity into MainActivity with show_new set, and the list must then hold only catalogues
 * 1 and 2. A new token must reach both SERVER and the MainActivity preferences, and
 * FCMService.unRegister must then take it out of both.
 */
package com.dravodor.katalozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.services.FCMService;
import com.dravodor.katalozi.services.KataloziFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message becomes a notification that opens the newest catalogues, and a
 * new token is registered with the server stand-in.
 */
public class PushTest extends AppTestBase {

	@Test
	public void notificationOpensTheNewestCatalogues() {
		// The app is started first so the downloaded catalogues are stored before the
		// notification's target screen reads them.
		StartFlowTest.startApp();
		Bundle data = new Bundle();
		// The gcm.n.* keys are where RemoteMessage carries a notification's parts, so the service
		// sees a title and a body.
		data.putString("gcm.n.e", "1");
		data.putString("gcm.n.title", "Novi katalozi");
		data.putString("gcm.n.body", "Pogledajte nove kataloge");
		// Nothing is awaited after this call, so the notification must already be posted when
		// onMessageReceived returns.
		Robolectric.setupService(KataloziFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals("1", notification.getChannelId());
		assertEquals("Novi katalozi", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Pogledajte nove kataloge", notification.extras.getString(Notification.EXTRA_TEXT));

		// getSavedIntent gives the Intent inside the PendingIntent; replaying it into
		// SplashActivity stands for the user's tap.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
		Intent main = nextStarted(splash);
		assertTrue(main.getBooleanExtra("show_new", false));
		Robolectric.buildActivity(MainActivity.class, main).setup();
		List<Integer> shown = new ArrayList<>();
		for (Catalogue catalogue : MainActivity.getCatalogues()) {
			shown.add(catalogue.getCat_id());
		}
		// A plain start shows four catalogues, so show_new narrows the list to these two.
		assertEquals(List.of(1, 2), shown);
	}

	@Test
	public void newTokenIsRegisteredAndUnregistered() {
		SharedPreferences stored = context().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		Robolectric.setupService(KataloziFirebaseMessagingService.class).onNewToken("token-13");
		// Registration finishes off the test thread, so await polls until the server list and
		// PROPERTY_REG_ID both hold the token.
		await(() -> SERVER.registeredIds().contains("token-13") && "token-13".equals(stored.getString("PROPERTY_REG_ID", null)));

		FCMService.unRegister(context());
		// Unregistering leaves an empty string under PROPERTY_REG_ID, not a missing key, and drops
		// the token on the server.
		await(() -> !SERVER.registeredIds().contains("token-13") && "".equals(stored.getString("PROPERTY_REG_ID", null)));
	}
}
