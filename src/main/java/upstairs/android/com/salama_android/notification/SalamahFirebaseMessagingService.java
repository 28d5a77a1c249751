/*
 * Shows each incoming Firebase Cloud Messaging notification payload as a system notification that
 * opens LauncherActivity when tapped. onMessageReceived passes the payload body to
 * sendNotification. sendNotification builds the notification, creates its channel on Android 8.0
 * and later, and posts it under one fixed ID. onNewToken logs a refreshed registration token and
 * hands it to sendRegistrationToServer.
 */
package upstairs.android.com.salama_android.notification;

import upstairs.android.com.salama_android.ui.activities.LauncherActivity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import upstairs.android.com.salama_android.R;

public class SalamahFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * The builder and the channel created in sendNotification share this ID; on Android 8.0 and
	 * later a notification whose channel does not exist is not shown.
	 */
	private static final String CHANNEL_ID = "salamah_push_notification";
		@Override
		public void onMessageReceived(RemoteMessage remoteMessage) {
			// FCM calls this for notification payloads only while the app is in the foreground; a
			// message with only a data payload is logged here and then dropped by the check below.
			Log.d(TAG, "From: " + remoteMessage.getFrom());

			// Check if message contains a notification payload.
			if (remoteMessage.getNotification() != null) {
				Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
				sendNotification(remoteMessage.getNotification().getBody());
			}


		}

		@Override
		public void onNewToken(String token) {
			Log.d(TAG, "Refreshed token: " + token);

			sendRegistrationToServer(token);
		}

		private void sendRegistrationToServer(String token) {
		}

		/**
		 * Create and show a simple notification containing the received FCM message.
		 *
		 * @param messageBody FCM message body received.
		 */
		private void sendNotification(String messageBody) {
			Intent intent = new Intent(this, LauncherActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
					PendingIntent.FLAG_ONE_SHOT);

			Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(this, CHANNEL_ID)
							.setSmallIcon(R.mipmap.ic_app)
							.setContentTitle(getResources().getString(R.string.app_name))
							.setContentText(messageBody)
							.setAutoCancel(true)
							.setSound(defaultSoundUri)
							.setContentIntent(pendingIntent);

			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Channels exist only from Android 8.0 (API 26). Creating a channel that already
			// exists keeps the importance and vibration settings it was first created with, so
			// changing them here does not affect devices that already have it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence channelName = getResources().getString(R.string.app_name);
				String channelDescription = getResources().getString(R.string.app_name);
				int channelImportance = NotificationManager.IMPORTANCE_HIGH;
				boolean channelEnableVibrate = true;
				NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,channelName,channelImportance);
				notificationChannel.setDescription(channelDescription);
				notificationChannel.enableLights(true);
				notificationChannel.enableVibration(channelEnableVibrate);
				if (notificationManager != null){
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}

			if (notificationManager != null) {
				// Because the ID is always 0, a new message replaces the one still shown instead
				// of adding another.
				notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
			}


		}
	}
