/*
 * Runs doExecute on a background thread with AsyncTask and reports the outcome to an optional
 * callback. A progress dialog is shown only when a message is set. The message comes from the
 * resource-id constructor or from setMessage before execute. Cancelling or dismissing the dialog
 * cancels the task. Exceptions are stored in error, and onPostExecute then calls onFailure instead
 * of onSuccess.
 */
package com.jalrevex.mipais.common.services.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs in background a {@link Action}. The it runs an {@link AsyncCallback} and optionally it can show a {@link ProgressDialog}.
 * 
 *
 * @param <R> the generic type
 */
public abstract class Task<R extends Result> extends AsyncTask<Param, Integer, R> {
	
	private static final String TAG = "Task";

	protected final Context context;
	protected AsyncCallback<R> callback;
	
	/**
	 * Set on the background thread and read in onPostExecute. A null result from doExecute makes
	 * result.toString() throw, so that case also ends up here.
	 */
	Throwable error;
	protected ProgressDialog dialog; 
	private String message;

	public Task(Context context) {
		this.context = context;
		
		message = null;
		callback = null;
	}
	
	
	public Task(Context context, int progressId) {
		this.context = context;
		
		// progressId is a string resource whose text becomes the dialog message.
		message = context.getString(progressId);
		callback = null;
	}
	
	
	@Override
	protected void onPreExecute(){
		if (getMessage()!=null)
		{
			dialog = new ProgressDialog(context);
			dialog.setMessage(getMessage());
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelTask();
				}
			});
			dialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					cancelTask();
				}
			});
			
			dialog.show();
		}
	}

	private void cancelTask() {
		// Passing true may interrupt the background thread. After cancellation AsyncTask calls
		// onCancelled instead of onPostExecute, so the callback is not invoked.
		super.cancel(true);
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (dialog!=null && dialog.isShowing()) 
		{
			dialog.cancel();
		}
	}
	
	
	@Override
	protected R doInBackground(Param... params) {
		R result = null;
		
		
		try {
			result = doExecute(params);	
			Log.v(TAG, result.toString());
		} catch (Exception e) {
			error = e;
			result = null;
		}
		
		return result;
	}


	protected abstract R doExecute(Param... params) throws Exception;
	
	
	@Override
	protected void onPostExecute(R result) {
		if (dialog!=null && dialog.isShowing()) 
			dialog.dismiss();
		

		if (callback != null ) 
		{
			// A non-null result means doExecute finished without throwing; otherwise error holds
			// the cause.
			if (result != null)
				callback.onSuccess(result);
			else
				callback.onFailure(error);
		}
			
	}
	
	
	/**
	 * Sets the callback.
	 *
	 * @param callback the new callback
	 */
	public void setCallback(AsyncCallback<R> callback) {
		this.callback = callback;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}
	
	
	
}
