package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Google Cloud Messaging client of the Play services SDK: registration makes an
 * id on this device, and message intents are read as they come.
 */
public class GoogleCloudMessaging {

	/** Type of a normal message. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** Type sent when the server deleted pending messages. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	/** Type of a send error. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	/**
	 * The shared client.
	 */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * Registers for the given senders and returns a new registration id.
	 */
	public String register(String... senderIds) throws IOException {
		// Unlike the SDK, no server is contacted, the sender ids are ignored, and this never
		// throws.
		return "APA91" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The "message_type" extra of the received intent, or {@link #MESSAGE_TYPE_MESSAGE} when it has
	 * none.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
