/*
 * Runs the launch screen. It first asks the server for version data and, unless a mandatory update
 * is required, registers for push messages and starts four loads in parallel: sources with the
 * sections of the first source, weather, zodiac and markets. Each finished load, whether it
 * succeeded or failed, raises splashImageNum, and each success swaps the splash image to
 * draw_splash_N. At a count of four, goToHome either hands the results to the application object
 * and opens SourceActivity, or offers a reload if sources failed. The counter and the four
 * ServiceDT statuses are the state shared by the callbacks, reloadInfo and showInternetError.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Version;
import com.jalrevex.mipais.common.model.Weather;
import com.jalrevex.mipais.common.services.common.GoogleCloudInterface;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.Result;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.sources.GetAllSourcesAction;
import com.jalrevex.mipais.common.services.sources.GetAllSourcesResult;
import com.jalrevex.mipais.common.services.sources.GetSectionsOfSourcesAction;
import com.jalrevex.mipais.common.services.sources.GetSectionsOfSourcesResult;
import com.jalrevex.mipais.common.services.sources.GetVersionAction;
import com.jalrevex.mipais.common.services.sources.GetWeatherAction;
import com.jalrevex.mipais.common.services.sources.GetZodiacAction;
import com.jalrevex.mipais.common.services.sources.GetZodiacResult;
import com.jalrevex.mipais.common.services.user.SendHashAction;
import com.jalrevex.mipais.common.services.user.SendHashResult;
import com.jalrevex.mipais.common.services.widgets.GetMarketsAction;
import com.jalrevex.mipais.common.services.widgets.GetMarketsResult;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.TrackUrl;
import com.jalrevex.mipais.ui.utils.AppInfoStore;
import com.jalrevex.mipais.ui.utils.Dialog;
import com.jalrevex.mipais.ui.utils.InternetCheck;
import com.jalrevex.mipais.ui.utils.Resources;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mautibla.utils.ToastUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity
{

	private ImageView ivSplash;
	private MiPaisApplication app;
	/**
	 * Number of the four services that have finished. It also picks the splash drawable, so 2
	 * shows draw_splash_2, and only the value 4 lets goToHome act.
	 */
	private int splashImageNum = 0;	
	/**
	 * Built in onCreate so that notification extras are copied into it before any loading starts;
	 * goToHome launches it only once all four services are done.
	 */
	private Intent goToHomeIntent;
	/**
	 * One holder per service; their statuses decide which service goToHome reports, reloadInfo
	 * retries and showInternetError checks.
	 */
	private ServiceDT sources = new ServiceDT();
	private ServiceDT weather = new ServiceDT();
	private ServiceDT zodiac = new ServiceDT();
	private ServiceDT exchange = new ServiceDT();
	/**
	 * Holds the last dialog built by showMustUpdateDialog or showCanUpdateDialog.
	 */
	private AlertDialog dialog;


	/**
	 * Kept so that a repeated doGetVersion cancels the earlier request first.
	 */
	private ServiceTask mTaskVersion;
	/**
	 * Web store page from the version response, used by performGoToStore when no activity handles
	 * the market URI.
	 */
	private String storeUrl;

	private GoogleCloudMessaging gcm;
	String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
	/**
	 * An empty string means a new registration is needed; it stays null when Play Services are
	 * unavailable, and then nothing is registered or sent.
	 */
	private String regid;
	private ServiceTask mTaskGcm;

	private GoogleAnalyticsTracker tracker;

	/**
	 * NO_DATA is the start state and also the state after a reset in reloadInfo. Only OK counts as
	 * loaded; the two error states differ in whether a connection was present at the failure.
	 */
	public enum ServiceStatus {
		NO_DATA, OK, NO_INTERNET, SERVICE_ERROR 
	}

	/**
	 * The callback is kept so that reloadInfo can attach it to a fresh task; result holds the
	 * first result of the service's response.
	 */
	private class ServiceDT {
		private ServiceTask task;
		private AsyncCallback<ServiceResult> callBack;
		private Result result;
		private ServiceStatus status = ServiceStatus.NO_DATA;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		Resources.init(getResources(), getPackageName());
		try {
			// Logs the Base64 text of a SHA-1 digest of each signing certificate of the package; a
			// failed lookup or a missing algorithm is ignored and start-up goes on.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.jalrevex.mipais", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}

		goToHomeIntent = new Intent(SplashActivity.this, SourceActivity.class);
		Intent intent = getIntent();
		if(intent != null){
			// Applies only to launches from a notification: the flags clear activities above
			// SourceActivity, and the payload fields for the "type" value (text, image or new) are
			// copied across. Such an intent must carry a "type" extra, since its value is read
			// without a null check.
			if(intent.getBooleanExtra("fromNotification", false)){
				goToHomeIntent.putExtra("fromNotification", true);
				goToHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = intent.getExtras();
				if(b.get("type").toString().equalsIgnoreCase("text")){
					goToHomeIntent.putExtra("TEXT", b.getString("TEXT"));
				}
				if(b.get("type").toString().equalsIgnoreCase("image")){
					goToHomeIntent.putExtra("IMAGE", b.getString("IMAGE"));
					goToHomeIntent.putExtra("IMGTEXT", b.getString("IMGTEXT"));
				}
				if(b.get("type").toString().equalsIgnoreCase("new")){
					goToHomeIntent.putExtra("SOURCE", b.getString("SOURCE"));
					goToHomeIntent.putExtra("SECTION", b.getString("SECTION"));
					goToHomeIntent.putExtra("NEW", b.getString("NEW"));
				}
			}
		}

		// Nothing else loads here; resources and push registration start only after
		// checkAppVersion accepts the installed version.
		doGetVersion();
	}

	private void getAppResources() {


		// If Play Services are unusable, a dialog is shown and regid keeps its previous value, but
		// the four loads below still start.
		if(this.validateGooglePlayServices()){
			this.gcm = GoogleCloudMessaging.getInstance(this);
			this.regid = getRegistrationId(getApplicationContext());
		}

		// An empty ID means no valid stored registration exists, so a new one is requested. An
		// existing ID is re-sent only if the server has not yet confirmed it. Without Play
		// Services there is no ID, and nothing is registered.
		if (this.regid != null && this.regid.isEmpty()) {
			Log.d("GCM", "Empy REG ID");
			registerInBackground(new GoogleCloudInterface(){

				@Override
				public void onSuccess(String regKey) {
					// Runs inside doInBackground after registerInBackground has assigned regid, so
					// the stored ID equals regKey. The current version is saved with it so that
					// getRegistrationId can discard the ID after an update.
					AppInfoStore.setAppVersion(getAppVersion(getApplicationContext()),getApplicationContext());
					AppInfoStore.setRegistrationId(regid, getApplicationContext());
					sendGcmHashKey(regKey);

				}

				@Override
				public void onFail(String error) {}
			});

		}else if(this.regid != null && !AppInfoStore.isGcmSended(getApplicationContext())){
			this.sendGcmHashKey(regid);
		}

		// ivSplash must be set before the loads start, because every success callback changes its
		// image.
		app = (MiPaisApplication) getApplication();
		ivSplash = (ImageView) findViewById(R.id.ivSpalsh);
		getSources();
		getWeather();
		getZodiac();
		getExchange();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The image downloader's size limits are taken from the screen size in pixels.
		ImageDownloader.maxHeight = displaymetrics.heightPixels;
		ImageDownloader.maxWidth = displaymetrics.widthPixels;
		tracker = GoogleAnalyticsTracker.getInstance( );
		TrackUrl.trackPageView(tracker, this, TrackUrl.TrackUrlEnum.START_APP);
	}

	private void getExchange() {

		exchange.task = new ServiceTask(this, new Action[] { 
				new GetMarketsAction(SplashActivity.this),
		});

		exchange.callBack = new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				exchange.result = result.getResult(0);	
				exchange.status = ServiceStatus.OK;
				// The counter advances and the image shows the matching step; goToHome decides
				// whether this was the last service.
				splashImageNum++;
				ivSplash.setImageResource(Resources.getResourceDrawable("draw_splash_"+splashImageNum));
				goToHome();
			}

			@Override
			public void onFailure(Throwable arg0) {
				// The counter advances even on failure so that the count of four can still be
				// reached. With a connection, goToHome runs before the status is set, so it sees
				// NO_DATA, which is not OK either way. Without a connection, goToHome is not
				// called from here.
				splashImageNum++;
				if(InternetCheck.haveInternet(getApplicationContext())){
					goToHome();
					exchange.status = ServiceStatus.SERVICE_ERROR;
				}else{
					showInternetError();
					exchange.status = ServiceStatus.NO_INTERNET;
				}
			}
		};
		exchange.task.setCallback(exchange.callBack);
		exchange.task.execute();
	}

	/**
	 * Same flow as getExchange, with GetZodiacAction; goToHome casts the result to
	 * GetZodiacResult.
	 */
	private void getZodiac() {

		zodiac.task = new ServiceTask(this, new Action[] { 
				new GetZodiacAction(SplashActivity.this),
		});

		zodiac.callBack = new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				zodiac.result = result.getResult(0);	
				zodiac.status = ServiceStatus.OK;
				splashImageNum++;
				ivSplash.setImageResource(Resources.getResourceDrawable("draw_splash_"+splashImageNum));
				goToHome();
			}

			@Override
			public void onFailure(Throwable arg0) {
				splashImageNum++;
				if(InternetCheck.haveInternet(getApplicationContext())){
					goToHome();
					zodiac.status = ServiceStatus.SERVICE_ERROR;
				}else{
					showInternetError();
					zodiac.status = ServiceStatus.NO_INTERNET;
				}
			}
		};
		zodiac.task.setCallback(zodiac.callBack);
		zodiac.task.execute();
	}

	/**
	 * Same flow again for weather; goToHome casts the result to Weather.
	 */
	private void getWeather() {

		weather.task = new ServiceTask(this, new Action[] { 
				new GetWeatherAction(SplashActivity.this),
		});

		weather.callBack = new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				weather.result = result.getResult(0);	
				weather.status = ServiceStatus.OK;
				splashImageNum++;
				ivSplash.setImageResource(Resources.getResourceDrawable("draw_splash_"+splashImageNum));
				goToHome();
			}

			@Override
			public void onFailure(Throwable arg0) {
				splashImageNum++;
				if(InternetCheck.haveInternet(getApplicationContext())){
					goToHome();
					weather.status = ServiceStatus.SERVICE_ERROR;
				}else{
					showInternetError();
					weather.status = ServiceStatus.NO_INTERNET;
				}
			}
		};
		weather.task.setCallback(weather.callBack);
		weather.task.execute();
	}

	private void getSources() {
		sources.task = new ServiceTask(this, new Action[] { 
				new GetAllSourcesAction(SplashActivity.this),
		});
		sources.callBack = new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				// Only the first source of the list is used, so the list must hold at least one.
				// The counter is not raised until that source's sections arrive in
				// serviceCallback.
				sources.result = (GetAllSourcesResult) result.getResult(0);	
				getSections(((GetAllSourcesResult)sources.result).getSources().get(0));
			}

			@Override
			public void onFailure(Throwable e) {
				// Also reached from serviceCallback when the sections request fails, so both steps
				// share one failure path.
				splashImageNum++;
				if(InternetCheck.haveInternet(getApplicationContext())){
					goToHome();
					sources.status = ServiceStatus.SERVICE_ERROR;
				}else{
					showInternetError();
					sources.status = ServiceStatus.NO_INTERNET;
				}
			}
		};

		sources.task.setCallback(sources.callBack);
		sources.task.execute();
	}

	/**
	 * Sends the source's ID as the parameter sourceId; the reply goes to serviceCallback.
	 */
	private void getSections(Source source) {
		ServiceTask svrTask = new ServiceTask(SplashActivity.this, new Action[] {
				new GetSectionsOfSourcesAction(SplashActivity.this)});
		svrTask.setCallback(serviceCallback);
		Param sourceId = new Param("sourceId", source.getId());
		svrTask.execute(sourceId);
	}

	private AsyncCallback<ServiceResult> serviceCallback = new AsyncCallback<ServiceResult>() {

		// A failed sections call counts as a failed sources service, so the reload is offered.
		@Override
		public void onFailure(Throwable caught) {
			Log.e(SplashActivity.class.getName(), "Error al cargar las secciones " +
					"descargadas del source " + ((GetAllSourcesResult)sources.result).getSources().get(0).getId());
			sources.callBack.onFailure(caught);
		}

		@Override
		public void onSuccess(ServiceResult result) {
			GetSectionsOfSourcesResult res = (GetSectionsOfSourcesResult)result.getResult(0);
			((GetAllSourcesResult)sources.result).getSources().get(0).setSections(res.getSections());	
			sources.status = ServiceStatus.OK;
			splashImageNum++;
			ivSplash.setImageResource(Resources.getResourceDrawable("draw_splash_"+splashImageNum));
			goToHome();
			Log.d(SplashActivity.class.getName(), res.getSections().size() + " Secciones descargadas");
		}

	};

	private void showInternetError() {
		// Shows the no-connection dialog only for the first service that fails offline. Each
		// caller sets its NO_INTERNET status after this call, so later failures find one already
		// set. reloadInfo resets the statuses to NO_DATA, so a retry can show the dialog again.
		if(sources.status.compareTo(ServiceStatus.NO_INTERNET) != 0 &&
				zodiac.status.compareTo(ServiceStatus.NO_INTERNET) != 0 &&
				weather.status.compareTo(ServiceStatus.NO_INTERNET) != 0 &&
				exchange.status.compareTo(ServiceStatus.NO_INTERNET) != 0)
			InternetCheck.showNoConnectionDialog(SplashActivity.this);
	}

	private void goToHome(){
		// Once all four services have finished, only a failed sources load blocks entry. Reload
		// retries every service that is not OK, while the negative button or a cancel closes the
		// activity. Failed weather, zodiac or market loads do not block; their result fields stay
		// null unless a load succeeded.
		if(splashImageNum == 4 && sources.status.compareTo(ServiceStatus.OK) != 0){
			OnClickListener positiveListener = new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					reloadInfo();
				}
			};
			OnClickListener negativeListener = new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			Dialog lostContentMessage = new Dialog(this,
					positiveListener, R.string.general_reload,
					negativeListener, R.string.general_cancel,
					new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}

			},
			R.string.general_lost_content_message,
			R.string.general_internet_no_connection_title);
			lostContentMessage.showAlertDialog();
		}else if(splashImageNum == 4){
			app.loadSources((GetAllSourcesResult)sources.result);
			app.setWeather((Weather)weather.result);
			app.setZodiac((GetZodiacResult)zodiac.result);
			app.setExchange((GetMarketsResult)exchange.result);
			startActivity(goToHomeIntent);
			// Finishing keeps the splash screen out of the back stack.
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Before the version check has passed nothing has been loaded, so there is nothing to reload.
		if (ivSplash != null) {
			reloadInfo();
		}
	}

	/**
	 * Retries only the services whose status is not OK.
	 */
	private void reloadInfo() {
		int errorNum = 0;
		if(sources.status.compareTo(ServiceStatus.OK) != 0) errorNum++;
		if(weather.status.compareTo(ServiceStatus.OK) != 0) errorNum++;
		if(exchange.status.compareTo(ServiceStatus.OK) != 0) errorNum++;
		if(zodiac.status.compareTo(ServiceStatus.OK) != 0) errorNum++;
		// Removes the services that are not OK from the count, so it again equals the number
		// loaded. For example, with sources failed and three loaded, 4 − 1 = 3 shows
		// draw_splash_3, and a successful retry brings the count back to 4.
		splashImageNum = splashImageNum - errorNum;
		ivSplash.setImageResource(Resources.getResourceDrawable("draw_splash_"+splashImageNum));
		if(sources.status.compareTo(ServiceStatus.OK) != 0){
			// The reset to NO_DATA lets showInternetError report a new offline failure. The stored
			// callback is reused, so a successful retry fetches the sections again.
			sources.status = ServiceStatus.NO_DATA;
			try{
				sources.task = new ServiceTask(SplashActivity.this, new Action[] { 
						new GetAllSourcesAction(SplashActivity.this),
				});
				sources.task.setCallback(sources.callBack);
				sources.task.execute();
			}catch(IllegalStateException e){
				Log.e(SplashActivity.class.getName(), e.getMessage());
			}
		}
		// The other three services are retried the same way, each with a new task and its stored
		// callback.
		if(weather.status.compareTo(ServiceStatus.OK) != 0){
			weather.status = ServiceStatus.NO_DATA;
			try{
				weather.task = new ServiceTask(SplashActivity.this, new Action[] { 
						new GetWeatherAction(SplashActivity.this),
				});
				weather.task.setCallback(weather.callBack);
				weather.task.execute();
			}catch(IllegalStateException e){
				Log.e(SplashActivity.class.getName(), e.getMessage());
			}
		}
		if(exchange.status.compareTo(ServiceStatus.OK) != 0){ 
			exchange.status = ServiceStatus.NO_DATA;
			try{
				exchange.task = new ServiceTask(SplashActivity.this, new Action[] { 
						new GetMarketsAction(SplashActivity.this),
				});
				exchange.task.setCallback(exchange.callBack);
				exchange.task.execute();
			}catch(IllegalStateException e){
				Log.e(SplashActivity.class.getName(), e.getMessage());
			}
		}
		if(zodiac.status.compareTo(ServiceStatus.OK) != 0){ 
			zodiac.status = ServiceStatus.NO_DATA;
			try{
				zodiac.task = new ServiceTask(SplashActivity.this, new Action[] { 
						new GetZodiacAction(SplashActivity.this),
				});
				zodiac.task.setCallback(zodiac.callBack);
				zodiac.task.execute();
			}catch(IllegalStateException e){
				Log.e(SplashActivity.class.getName(), e.getMessage());
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// tracker is created only in getAppResources, so it is null if the activity ends before
		// the version check passes.
		if (tracker != null) {
			tracker.stopSession();
		}
		super.onDestroy();
	}

	/**
	 * Opens the store app's page for this package and falls back to storeUrl when no activity
	 * handles the market URI; either way the process is then ended. storeUrl is assigned as soon
	 * as checkAppVersion returns, before any dialog button can be pressed.
	 */
	private void performGoToStore() {
		final String appPackageName = this.getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			quit();
		}
		catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
			quit();
		}	
	}

	/**
	 * Its single button leads to the store, and no path from this dialog reaches getAppResources,
	 * so a required update blocks the app.
	 */
	private void showMustUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources()
				.getString(R.string.should_update_app_text));

		builder.setPositiveButton(
				getResources().getString(R.string.should_update_app_ok_btn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						performGoToStore();
					}
				});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * For an optional update, the store button leaves the app, while the close button goes on to
	 * load as if no update existed.
	 */
	private void showCanUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.can_update_app_text));

		builder.setPositiveButton(
				getResources().getString(R.string.should_update_app_ok_btn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						performGoToStore();
					}
				});

		builder.setNegativeButton(
				getResources().getString(
						R.string.should_update_app_close_btn),
						new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getAppResources();
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns "0.0.0" if the package cannot be found.
	 */
	private String getCurrentAppVersion() {
		String result = "0.0.0";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
			result = info.versionName.toString();
		} catch (NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Has three outcomes. An update is forced if the last mandatory version is newer than the
	 * installed one; otherwise an update is offered if the latest version is newer; otherwise
	 * loading starts. For example, with 1.2.0 installed, mandatory 1.1.0 and latest 1.3.0,
	 * compareVersions gives -1 and then 1, so the optional dialog is shown.
	 */
	private void checkAppVersion(Version version) {
		String currentVersion = getCurrentAppVersion();
		if ((version.isMandatory()
				|| !version.isMandatory())
				&& compareVersions(version.getLastMandatoryVersion(),
						currentVersion) == 1) {
			showMustUpdateDialog();
		} else if (((version.isMandatory() || !version
				.isMandatory()) && (compareVersions(
						version.getLastMandatoryVersion(), currentVersion) == -1))
						|| (compareVersions(version.getLastMandatoryVersion(),
								currentVersion) == 0)) {
			if (compareVersions(version.getVersion(), currentVersion) == 1) {
				showCanUpdateDialog();
			} else {
				getAppResources();
			}
		}

	}


	/**
	 * Requests a push registration ID off the main thread. The listener is called from
	 * doInBackground, so its callbacks run on the worker thread. On IOException the listener gets
	 * the message and regid keeps whatever it held.
	 */
	private void registerInBackground(final GoogleCloudInterface listener) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
					}
					regid = gcm.register(SENDER_ID);
					listener.onSuccess(regid);

				} catch (IOException ex) {
					listener.onFail(ex.getMessage());
				}
				return regid;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}


	/**
	 * Unlike getCurrentAppVersion, this treats a missing package as fatal.
	 */
	private static String getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns false at once when Play Services are not usable; the dialog it shows is not waited
	 * for. Every exit from that dialog closes the activity, and when Play Services are missing or
	 * outdated, their store page is opened first.
	 */
	private boolean validateGooglePlayServices(){
		boolean isGpsEnabled = false;

		// Check device for Play Services APK.
		// If check succeeds, proceed with GCM registration.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (errorCode != ConnectionResult.SUCCESS) {
			String msg;


			switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				msg = getString(R.string.gps_msg_install);
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				msg = getString(R.string.gps_msg_update);
				break;
			case ConnectionResult.SERVICE_DISABLED:
				msg = getString(R.string.gps_msg_disabled);
				break;
			case ConnectionResult.INVALID_ACCOUNT:
				msg = getString(R.string.gps_msg_invalid_account);
				break;

			default:
				msg = getString(R.string.gps_msg_error_gral);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(msg);
			builder.setPositiveButton("OK", new OnClickListener()
			{
				public void onClick(DialogInterface arg0, int arg1) { 
					if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
							||  errorCode == ConnectionResult.SERVICE_MISSING){
						Intent mGoogleIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.gms"));
						startActivity(mGoogleIntent);
						finish();

					}else{
						finish();
					}
				};
			});

			builder.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			builder.show();

		} else {
			isGpsEnabled = true;
		}

		return isGpsEnabled;
	}
	/**
	 * An empty string tells getAppResources to register anew. It is returned when no ID is stored
	 * or when the stored ID was saved under another app version, such as 1.2 when 1.3 is
	 * installed.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = AppInfoStore.getRegistrationId(context);
		if (registrationId.isEmpty()) {
			return "";
		}
		// Check if app was updated; if so, the stored registration ID
		// is discarded.
		String registeredVersion = AppInfoStore.getAppVersion(context);
		String currentVersion = getAppVersion(context);
		if (!registeredVersion.equals(currentVersion)) {
			return "";
		}else{
			Log.d("TOKEN ID", "Stored registration ID found");
		}
		return registrationId;
	}

	/**
	 * Returns 1 if the first version is higher, -1 if it is lower, and 0 otherwise. Segments are
	 * compared as text up to the first difference, and then that segment is compared as a number:
	 * for "2.1.0" and "2.0.5", index 1 gives 1 > 0, so 1. When one version is a prefix of the
	 * other, as "1.2" and "1.2.1", no differing segment is found and the result is 0.
	 */
	public int compareVersions(String realVersion, String requestedVersion) {
		int result = 0;

		String[] vals1 = realVersion.split("\\.");
		String[] vals2 = requestedVersion.split("\\.");
		int i = 0;
		while (i < vals1.length && i < vals2.length
				&& vals1[i].equals(vals2[i])) {
			i++;
		}
		if (i < vals1.length && i < vals2.length) {
			if (Integer.valueOf(vals1[i]) == Integer.valueOf(vals2[i])) {
				result = 0;
			} else if (Integer.valueOf(vals1[i]) > Integer.valueOf(vals2[i])) {
				result = 1;
			} else if (Integer.valueOf(vals1[i]) < Integer.valueOf(vals2[i])) {
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Starts the launch sequence. On failure only a toast is shown, and nothing further loads.
	 */
	private void doGetVersion() {
		if (mTaskVersion != null) {
			mTaskVersion.cancel(true);
		}
		GetVersionAction versionAction = new GetVersionAction(SplashActivity.this);
		mTaskVersion = new ServiceTask(SplashActivity.this, new Action[] {
				versionAction });
		mTaskVersion.setCallback(new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				Version version = (Version) result.getResult(0);
				checkAppVersion(version);
				storeUrl = version.getAppStoreUrl();
			}

			@Override
			public void onFailure(Throwable caught) {
				ToastUtils.showToast(
						SplashActivity.this.getApplicationContext(),
						R.string.services_error_init);	
			}
		});
		// The service is selected by the parameter s, as in sendGcmHashKey.
		Param serviceParam = new Param("s", "version");
		mTaskVersion.execute(serviceParam);
	}

	/**
	 * Ends the whole process, not just this activity.
	 */
	public void quit() {
		int pid = Process.myPid();
		Process.killProcess(pid);
		System.exit(0);
	}

	/**
	 * Sends the registration ID as the parameter hash to the push-notification service. A return
	 * code of 0 marks it as sent and records the app version, so getAppResources skips the send on
	 * later starts. A failed request clears the flag so that the next start sends it again.
	 */
	private void sendGcmHashKey(String regid) {

		mTaskGcm = new ServiceTask(this.getApplicationContext(), new Action[] {new SendHashAction(this.getApplicationContext())});
		mTaskGcm.setCallback(new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {

				SendHashResult res = (SendHashResult) result.getResult(0);

				Log.d("GCM", String.valueOf(res.getReturnCode()));

				if(res.getReturnCode() == 0){
					AppInfoStore.setGcmSended(true, getApplicationContext());
					AppInfoStore.setAppVersion(getCurrentAppVersion(), SplashActivity.this);

				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.d("GCM", "Hash send failure");
				AppInfoStore.setGcmSended(false, getApplicationContext());

			}
		});

		Param gcmHash = new Param("hash", regid);
		Param service = new Param("s", "push-notification");
		mTaskGcm.execute(gcmHash, service);
	}
}
