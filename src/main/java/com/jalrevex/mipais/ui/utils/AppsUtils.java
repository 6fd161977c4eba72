package com.jalrevex.mipais.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

import com.jalrevex.mipais.R;
import com.keyes.youtube.OpenYouTubePlayerActivity;

public class AppsUtils {

	/**
	 * Send email
	 * @param emailSubject the optional email subject
	 * @param emailBody the email body
	 * @param attach the optional attach
	 * @param mimeType the intent type
	 */
	public static void sendEmail(Activity activity, final String emailSubject, final String emailBody,
			Uri attach, String mimeType) {
		Intent emailIntent = prepareEmail(emailSubject, attach, mimeType);
		emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
		sendEmail(activity, emailIntent);
	}
	
	/**
	 * Send HTML email
	 * @param emailSubject the optional email subject
	 * @param emailBody the email body as styled text
	 * @param attach the optional attach
	 * @param mimeType the intent type
	 */
	public static void sendHTMLEmail(Activity activity, final String emailSubject, final Spanned emailBody,
			Uri attach, String mimeType) {
		Intent emailIntent = prepareEmail(emailSubject, attach, mimeType);
		emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
		sendEmail(activity, emailIntent);
	}
	
	/**
	 * Subject and attachment extras are added only when non-null; the mime type is set
	 * unconditionally.
	 */
	private static Intent prepareEmail(final String emailSubject, Uri attach, String mimeType) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType(mimeType);
		if (emailSubject != null) 
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		if (attach != null)
			emailIntent.putExtra(Intent.EXTRA_STREAM, attach);
		
		return emailIntent;
	}
	
	/**
	 * Wraps the intent in a chooser titled from resources, so the user picks the mail app each
	 * time.
	 */
	private static void sendEmail(Activity activity, Intent emailIntent) {
		activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.general_choose_email_sender)));		
	}
	
	/**
	 * Takes everything after the last '/' as the video id, e.g. ".../watch/abc123" gives "abc123";
	 * a URL with no '/' is used whole, and a trailing '/' yields an empty id.
	 */
	public static void viewVideoOnline(Context context,String defaultUrl) {
		String videoId = defaultUrl.substring(defaultUrl.lastIndexOf('/')+1);
		Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" + videoId), context, OpenYouTubePlayerActivity.class);
		context.startActivity(lVideoIntent);
	}

}
