/*
 * Turns incoming GCM messages into status-bar notifications. IntentService runs onHandleIntent on
 * a worker thread. For normal messages, it reads the "type" extra ("text", "image" or "new") and
 * builds a SplashActivity intent that carries that type's payload. It wraps that intent in a
 * PendingIntent and passes it to sendNotification. sendNotification downloads the optional image
 * synchronously, builds a big-picture notification and posts it under the given ID. Send-error and
 * deleted-message events post a plain notification with no content intent, and the wake lock held
 * by GcmBroadcastReceiver is released at the end of onHandleIntent.
 */
package com.jalrevex.mipais.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.ui.activities.SplashActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
	private final String NOTIFICATION_TITLE = "El Pais";
	/**
	 * Each message type has its own ID, so a new notification of one type replaces the previous
	 * one of that type. Send errors and deleted-message events both use 103 and replace each
	 * other.
	 */
	public final int TXT_NOTIFICATION_ID = 100;
	public final int IMG_NOTIFICATION_ID = 101;
	public final int NEW_NOTIFICATION_ID = 102;
	public final int OTH_NOTIFICATION_ID = 103;

	private Context context;
	private NotificationManager mNotificationManager;
	private PendingIntent contentIntent;

	/**
	 * The incoming "title" extra is used as the notification's message text.
	 */
	private final String NOTIFICATION_TAG_NOTIFTEXT = "title";
	public static final String NOTIFICATION_TAG_TYPE = "type";
	public static final String NOTIFICATION_FLAG = "fromNotification";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type; any other message type
			 * is ignored.
			 * */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString(),
						OTH_NOTIFICATION_ID, null, null);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString(), OTH_NOTIFICATION_ID, null,
						null);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
					// The fields are overwritten for every message, so a PendingIntent from an
					// earlier message is never reused.
					contentIntent = null;
					context = this;
					// A normal message without a "type" extra, or with any other type value, posts
					// nothing. The type is compared case-insensitively, so "Text" and "TEXT" also
					// match.
					if (extras.containsKey(NOTIFICATION_TAG_TYPE)) {
						if (extras.get(NOTIFICATION_TAG_TYPE).toString()
								.equalsIgnoreCase("text")) {
							// TEXT NOTIFICATION
							Intent notificationIntentText = new Intent(context,
									SplashActivity.class);
							// CLEAR_TOP removes activities above an existing SplashActivity.
							// SINGLE_TOP then delivers the intent to that instance's onNewIntent
							// instead of creating a new one.
							notificationIntentText
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							notificationIntentText.putExtra(
									NOTIFICATION_FLAG, true);
							notificationIntentText.putExtra(
									NOTIFICATION_TAG_TYPE, "text");
							notificationIntentText.putExtra("TEXT",
									extras.getString("text"));
							// The request code equals the notification ID. The three
							// PendingIntents differ only in extras, which do not make them
							// distinct, so the request code keeps them apart. FLAG_UPDATE_CURRENT
							// replaces the extras of an existing PendingIntent with the same code
							// with the newest ones.
							contentIntent = PendingIntent.getActivity(this,
									TXT_NOTIFICATION_ID, notificationIntentText,
									PendingIntent.FLAG_UPDATE_CURRENT);
							
							sendNotification(extras.get(
									NOTIFICATION_TAG_NOTIFTEXT).toString(),
									TXT_NOTIFICATION_ID, contentIntent, null);

						} else if (extras.get(NOTIFICATION_TAG_TYPE)
								.toString().equalsIgnoreCase("image")) {
							// IMAGE NOTIFICATION
							Intent notificationIntentImg = new Intent(context,
									SplashActivity.class);
							notificationIntentImg
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							notificationIntentImg.putExtra(
									NOTIFICATION_FLAG, true);
							notificationIntentImg.putExtra(
									NOTIFICATION_TAG_TYPE, "image");
							// "imgText" is optional and is only forwarded when present. "imgUrl"
							// is always forwarded, even if absent.
							if (extras.containsKey("imgText")) {
								notificationIntentImg.putExtra("IMGTEXT",
										extras.getString("imgText"));
							}
							notificationIntentImg.putExtra("IMAGE",
									extras.getString("imgUrl"));
							contentIntent = PendingIntent.getActivity(this,
									IMG_NOTIFICATION_ID, notificationIntentImg,
									PendingIntent.FLAG_UPDATE_CURRENT);
							
							// The big picture is the same "imgUrl" image the activity receives.
							sendNotification(extras.getString("title").toString(),
									IMG_NOTIFICATION_ID, contentIntent, extras.getString("imgUrl"));
								
						} else if (extras.get(NOTIFICATION_TAG_TYPE)
								.toString().equalsIgnoreCase("new")) {
							// NEW NOTIFICATION
							Intent notificationIntentNew = new Intent(context,
									SplashActivity.class);
							notificationIntentNew
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							notificationIntentNew.putExtra(
									NOTIFICATION_FLAG, true);
							notificationIntentNew.putExtra(
									NOTIFICATION_TAG_TYPE, "new");
							notificationIntentNew.putExtra("SECTION",
									extras.getString("sectionId"));
							notificationIntentNew.putExtra("NEW",
									extras.getString("itemId"));
							notificationIntentNew.putExtra("SOURCE",
									extras.getString("sourceId"));
							contentIntent = PendingIntent.getActivity(this,
									NEW_NOTIFICATION_ID, notificationIntentNew,
									PendingIntent.FLAG_UPDATE_CURRENT);
							
							sendNotification(extras.get(
									NOTIFICATION_TAG_NOTIFTEXT).toString(),
									NEW_NOTIFICATION_ID, contentIntent, null);
						}
					}
				}
			}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Builds one notification from msg and an optional image URL, then posts it. When imgUrl is
	 * null or the download fails, the notification is still posted, with a null big picture.
	 */
	@SuppressWarnings("deprecation")
	// Put the message into a notification and post it.
	private void sendNotification(String msg, int notificationId,
			PendingIntent pendingIntent, String imgUrl) {
		
		mNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		Bitmap image = null;
		NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
		
		if (imgUrl != null){
			try {
				// Blocking network read, allowed here because the caller runs on the IntentService
				// worker thread. Any URL or I/O error is only logged, and image stays null.
				URL url = new URL(imgUrl);
				InputStream in = url.openConnection().getInputStream();
				image = BitmapFactory.decodeStream(in);
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The expanded view shows the fixed title with msg as the summary under the picture. The
		// collapsed view shows the same title with msg as content text.
		notiStyle.setBigContentTitle(NOTIFICATION_TITLE);
		notiStyle.setSummaryText(msg);
		notiStyle.bigPicture(image);
		
		Notification myNot = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.draw_general_icon_launcher)
			.setContentTitle(NOTIFICATION_TITLE)
			.setContentText(msg)
			.setAutoCancel(true)
			.setStyle(notiStyle)
			.setContentIntent(pendingIntent).build();

		// Vibration and sound are added to the builder's defaults rather than replacing them.
		myNot.defaults |= Notification.DEFAULT_VIBRATE;// Vibration
		myNot.defaults |= Notification.DEFAULT_SOUND;// Sound
		
		// Posting with an ID already shown replaces that notification.
		mNotificationManager.notify(notificationId, myNot);
	}
}
