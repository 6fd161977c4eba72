package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's NotificationCompat with the members that support-v4 r7
 * lacks (big picture style, setStyle, build); it shadows the jar's class and works over
 * {@link Notification.Builder}.
 */
public class NotificationCompat {

	/**
	 * Expanded notification with a large picture.
	 */
	public static class BigPictureStyle {
		final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

		/** Sets the title shown when expanded. */
		public BigPictureStyle setBigContentTitle(CharSequence title) {
			style.setBigContentTitle(title);
			return this;
		}

		/** Sets the text shown under the picture. */
		public BigPictureStyle setSummaryText(CharSequence text) {
			style.setSummaryText(text);
			return this;
		}

		/** Sets the picture. */
		public BigPictureStyle bigPicture(Bitmap picture) {
			style.bigPicture(picture);
			return this;
		}
	}

	/**
	 * Builds a notification.
	 */
	public static class Builder {
		private final Notification.Builder builder;

		/** A builder for the context. */
		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		/** Sets the status bar icon. */
		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** Sets the title. */
		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** Sets the text. */
		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** Sets whether a tap dismisses the notification. */
		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** Sets the expanded style. */
		public Builder setStyle(BigPictureStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		/** Sets the intent sent on a tap. */
		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/** Builds the notification. */
		public Notification build() {
			return builder.build();
		}
	}
}
