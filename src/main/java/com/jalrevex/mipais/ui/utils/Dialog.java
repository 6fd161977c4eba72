/*
 * Holds alert dialog settings passed once to the constructor, and builds a new AlertDialog from
 * them on each showAlertDialog call. Labels, message and title are string resource ids. Two static
 * helpers show short toasts from a resource id or a plain string.
 */
package com.jalrevex.mipais.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Dialog {
	private Context ctx;
	private DialogInterface.OnClickListener positiveAction;
	/**
	 * A button is added only when both its label and its action are non-null.
	 */
	private Integer positiveLabel;	
	private DialogInterface.OnClickListener negativeAction;
	private Integer negativeLabel;	
	private DialogInterface.OnCancelListener cancelAction;
		
	private Integer message;
	private Integer title;
	
	/** 
	 * public constructor 
	 */
	public Dialog(Context ctx, DialogInterface.OnClickListener positiveAction, Integer positiveLabel,
			DialogInterface.OnClickListener negativeAction, Integer negativeLabel, 
			DialogInterface.OnCancelListener cancelAction,
			Integer message, Integer title) {
		this.ctx = ctx; 
		this.positiveAction = positiveAction;
		this.positiveLabel = positiveLabel;		
		this.negativeAction = negativeAction;
		this.negativeLabel = negativeLabel;
		this.cancelAction = cancelAction;
		this.message = message;
		this.title = title;		
	}
	
	public void showAlertDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    // Cancelable, so dismissing with back or an outside touch triggers cancelAction when one
	    // is set.
	    builder.setCancelable(true);
	    // message is unboxed to an int resource id here, so it must not be null.
	    builder.setMessage(message);
	    if (title != null) {
	    	builder.setTitle(title);
	    }
	    if (positiveLabel != null && positiveAction != null) {
	    	builder.setPositiveButton(positiveLabel, positiveAction);
	    }
	    if (negativeLabel != null && negativeAction != null) {
	    	builder.setNegativeButton(negativeLabel, negativeAction);
	    }
	    if (cancelAction != null) {
	    	builder.setOnCancelListener(cancelAction);
	    }
		// Each call builds and shows a new dialog, and no reference is kept for dismissing it
		// later.
		builder.show();
	}

    public static void showToast(Context context, int resId) {
        Toast lToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        lToast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast lToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        lToast.show();
    }
}
