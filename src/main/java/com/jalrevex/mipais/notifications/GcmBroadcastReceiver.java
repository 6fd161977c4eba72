package com.jalrevex.mipais.notifications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM messages and hands each one to {@link GcmIntentService} while holding a wake
 * lock, which the service releases when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is redirected to GcmIntentService. The wake lock is held until the service
		// calls completeWakefulIntent.
		startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
		// Reports the broadcast as handled to ordered-broadcast senders.
		setResultCode(Activity.RESULT_OK);
	}
}
