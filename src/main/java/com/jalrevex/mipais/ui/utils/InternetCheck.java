package com.jalrevex.mipais.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.jalrevex.mipais.R;

/**
 * Checks the network connection and tells the user when there is none.
 */
public class InternetCheck {

	/**
	 * True when the active network is connected.
	 */
	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network means no connection at all, and a network that is still connecting
		// counts as none as well.
		return info != null && info.isConnected();
	}

	/**
	 * "No connection" dialog with a button to the network settings.
	 */
	public static void showNoConnectionDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
			.setTitle(R.string.general_internet_no_connection_title)
			.setMessage(R.string.general_internet_no_connection_message)
			.setPositiveButton(R.string.general_internet_settings, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Started from the dialog's activity rather than an application context, so
					// the intent needs no new-task flag.
					activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			})
			.setNegativeButton(R.string.general_cancel, null)
			.show();
	}
}
