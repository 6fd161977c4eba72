/*
 * Shows a login dialog coloured after the current source, sends the entered username and password
 * to the login service, and reports the outcome to an optional listener. Pressing login checks for
 * empty fields; login then shows a progress dialog and runs a service task whose callback reads
 * the return code of the first result. A valid user is stored in the application and passed to the
 * listener, and the dialog closes. An invalid-login code shows an alert and keeps the dialog open,
 * while any other code, a missing user or a failure shows an error alert and notifies the
 * listener. Every outcome dismisses the progress dialog first.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.user.LoginAction;
import com.jalrevex.mipais.common.services.user.LoginResult;
import com.jalrevex.mipais.ui.utils.Dialog;

public class LoginDialogFragment extends DialogFragment {

	public static final String TAG = "login_popup";
	
	/**
	 * These values match the return code in LoginResult; any other code closes the progress dialog
	 * and is reported as a login error.
	 */
	public static final int LOGIN_INVALID = 0;
	public static final int LOGIN_OK = 1;
	
	private View vg, vgHeaderContainer, btnClose, btnLogin,btnLoginBg, btnRegister, btnRegisterBg;
	private EditText etUsername;
	private EditText etPassword;
	
	/**
	 * Optional; every notification checks it for null, so the dialog works without one.
	 */
	private OnLoginRusultListener listener;
	/**
	 * Replaced by each login call and dismissed by the service callback on every outcome.
	 */
	private ProgressDialog pgdLoading;
	MiPaisApplication app;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        super.onCreateView(inflater, container, savedInstanceState);
	        
	    	app = (MiPaisApplication)getActivity().getApplication();
	    	vg = inflater.inflate(R.layout.login_popup_layout, container, false);
	    	
	    	vgHeaderContainer = vg.findViewById(R.id.vgHeaderContainer);
	    	btnClose = vg.findViewById(R.id.btnClose);
	    	etUsername = (EditText)vg.findViewById(R.id.etUsername);
	    	etPassword = (EditText)vg.findViewById(R.id.etPassword);
	    	btnLogin = vg.findViewById(R.id.btnLogin);
	    	btnLoginBg = vg.findViewById(R.id.vgBtnLoginBg);
	    	btnRegister = vg.findViewById(R.id.btnRegister);
	    	btnRegisterBg = vg.findViewById(R.id.vgBtnRegisterBg);
	    	
	        btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
	        
	        btnLogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(this.getClass().getSimpleName(), "btnLogin Click");
					// Only the username is trimmed; the password is sent exactly as typed, so a
					// password of three spaces passes the empty check.
					String usr = etUsername.getText().toString().trim();
					String pass = etPassword.getText().toString();
					if (usr.equals("") || pass.equals("")) {
						showAlertDialog(R.string.login_dialog_empty_data);
					} else {
						login(usr, pass);
					}
				}
			});
	        
	        btnRegister.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToBrowser(getString(R.string.url_user_register));
				}
			});
	        
	        // Use the colors of the current source, or of the first one if none is selected
	        Source currentSource;
	        if(app.getCurrentSource() != null){
	        	currentSource = app.getCurrentSource();	
	        }else{
	        	// Falls back to the first listed source, so the source list must then hold at
	        	// least one entry.
	        	currentSource = app.getSources().getSources().get(0);
	        }
	        
	        vgHeaderContainer.setBackgroundColor(currentSource.getBackGroundColor());
	    	btnLoginBg.setBackgroundColor(currentSource.getBackGroundColor());
	    	btnRegisterBg.setBackgroundColor(currentSource.getBackGroundColor());
	    	// Keeps the soft keyboard hidden when the dialog window first gets focus.
	    	getDialog().getWindow().setSoftInputMode(
	    			  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	        return vg;
	    }
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	    }
	 
	 private AsyncCallback<ServiceResult> serviceCallback = new AsyncCallback<ServiceResult>() {
			@Override
			public void onSuccess(ServiceResult result) {
				
				// Only the first result is read, matching the single LoginAction the task runs.
				LoginResult lResult = (LoginResult)result.getResult(0);
				int returnCode = lResult.getReturnCode();
				
				switch (returnCode) {
				case LOGIN_OK:
					User usr = lResult.getUser();
					// A success code without a user is reported as an error, and nothing is stored
					// in the application.
					if (usr == null) {
						if (pgdLoading != null)
							pgdLoading.dismiss();
						
						notifyLoginError();
					} else {
						app.setUser(usr);
						
						if (pgdLoading != null)
							pgdLoading.dismiss();
						
						notifyLoginSucceeded(usr);
					}
					break;
				// Wrong credentials get their own message and leave the dialog open for another
				// try, without notifying the listener.
				case LOGIN_INVALID:
					if (pgdLoading != null)
						pgdLoading.dismiss();
					
					showAlertDialog(R.string.login_dialog_login_invalid);
					break;
				default:
					if (pgdLoading != null)
						pgdLoading.dismiss();
					
					notifyLoginError();
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				
				// A failed service call ends the same way as an unexpected return code.
				if (pgdLoading != null)
					pgdLoading.dismiss();
				
				notifyLoginError();
			}
		};

	 public void setOnLoginRusultListener(OnLoginRusultListener listener){
		 this.listener = listener;
	 }
	 
	private void login(String user, String password) {

		// Closes any progress dialog left from an earlier attempt before showing a new one, so
		// only one is kept in the field.
		if (pgdLoading != null)
			pgdLoading.dismiss();
		
		pgdLoading = ProgressDialog.show(getActivity(), null, getString(R.string.general_requesting_data));
		
		ServiceTask svrTask = new ServiceTask(getActivity(), new Action[] { new LoginAction(getActivity())});
		svrTask.setCallback(serviceCallback);

		// The service receives the username under "u" and the password under "c".
		Param usr = new Param("u", user);
		Param pass = new Param("c", password);

		svrTask.execute(new Param[] { usr, pass });
	}
	 
	private void notifyLoginSucceeded(User user) {

		if (listener != null)
			listener.onLoginSucceeded(user);
		
		// The listener is told before the dialog closes.
		dismiss();
	}

	private void notifyLoginError() {

		// The error alert shows whether or not a listener is set, and the dialog stays open.
		showAlertDialog(R.string.login_dialog_login_error);
		
		if (listener != null)
			listener.onLoginError();
	}
	
	public interface OnLoginRusultListener {
		public void onLoginSucceeded(User user);
		public void onLoginError();
	}
	
	private void goToBrowser(String url) {
		if (url != null) {
			// Opens the URL in whatever app handles ACTION_VIEW, not in the in-app browser the
			// advertising fragments use.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(browserIntent);
		}
	}

	private void showAlertDialog(int stringResource) {
		
		// The alert's positive button only closes the alert itself, leaving the login dialog in
		// place.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		
		Dialog emptyNewsDialog = new Dialog(getActivity(), positiveListener, R.string.general_aceptar, null, null, null, stringResource, null);
		emptyNewsDialog.showAlertDialog();
	}
}
