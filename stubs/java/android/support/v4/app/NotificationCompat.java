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
	 * A style of expanded notification.
	 */
	public static abstract class Style {
		final Notification.Style style;

		Style(Notification.Style style) {
			this.style = style;
		}
	}

	/**
	 * Expanded notification with a large picture.
	 */
	public static class BigPictureStyle extends Style {
		private final Notification.BigPictureStyle big;

		public BigPictureStyle() {
			this(new Notification.BigPictureStyle());
		}

		private BigPictureStyle(Notification.BigPictureStyle big) {
			super(big);
			this.big = big;
		}

		public BigPictureStyle setBigContentTitle(CharSequence title) {
			big.setBigContentTitle(title);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence text) {
			big.setSummaryText(text);
			return this;
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			big.bigPicture(picture);
			return this;
		}
	}

	/**
	 * Builds a notification.
	 */
	public static class Builder {
		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setStyle(Style style) {
			builder.setStyle(style.style);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
