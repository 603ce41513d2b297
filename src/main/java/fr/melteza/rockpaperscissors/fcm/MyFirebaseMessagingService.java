package fr.melteza.rockpaperscissors.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.melteza.rockpaperscissors.R;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;

/**
 * FireBase Message service
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private static final String CHANNEL_ID = "messages";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Every incoming message produces a notification, whatever its payload.
		showNotification(remoteMessage);
	}

	/**
	 * Show notification from the Firebase cloud
	 *
	 * @param remoteMessage Message
	 */
	private void showNotification(RemoteMessage remoteMessage) {
		Intent intent = new Intent(this, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are cleared instead of
		// stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and FLAG_ONE_SHOT: the intent can be sent only once. Android 12+ requires
		// the mutability flag when targeting it.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		Bitmap notificationIcon = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
		// A data-only message has no notification part: it shows the app name and no text.
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		String title = notification != null ? notification.getTitle() : null;

		// A missing or empty title falls back to the app name, so the notification never shows a
		// blank header.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(notificationIcon)
				.setContentTitle(title)
				.setContentText(notification != null ? notification.getBody() : null)
				.setAutoCancel(true)
				.setSound(notificationSound)
				.setContentIntent(pendingIntent);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8+ drops a notification whose channel does not exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Id 0 is fixed, so each new message replaces the previous notification.
		manager.notify(0, notificationBuilder.build());
	}
}
