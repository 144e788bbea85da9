/*
 * Receives Firebase Cloud Messaging events. An incoming message becomes a local system
 * notification that opens SplashActivity with the SHOW_NEW extra. A refreshed registration token
 * is handed to FCMService.register.
 */
package com.dravodor.katalozi.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.SplashActivity;
import com.dravodor.katalozi.constants.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class KataloziFirebaseMessagingService extends FirebaseMessagingService {

	public KataloziFirebaseMessagingService() {
		super();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Title and body come from the message's notification payload; any data payload is not
		// read.
		sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
	}

	@Override
	public void onNewToken(String token) {
		FCMService.register(this, token);
	}

	private void sendNotification(String title, String content) {
		Intent intent = new Intent(this, SplashActivity.class);
		// SplashActivity reads "show_new" as a string, so it gets "true" when opened from this
		// notification.
		intent.putExtra(Constants.SHOW_NEW, "true");
		// The intent and its extras are identical for every notification, so reusing the
		// PendingIntent registered under request code 0 gives the same result each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Channel "1" is the one SplashActivity creates for these notifications.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1")
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(content).setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id 0 means each new message replaces the notification shown before it instead
		// of adding another.
		notificationManager.notify(0, notificationBuilder.build());
	}

}
