/*
 * Lets a logged-in user give a news item a star rating and send it. The send button checks, in
 * order, that a rating was chosen and that a user is logged in; without a user it opens the login
 * dialog, and a successful login resumes the send. sendRate runs a RateAction through a
 * ServiceTask with the news id, rating and user id, and shows a progress dialog that both
 * callbacks dismiss. After a successful reply the stars and the button are disabled, so this view
 * sends one rating.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.user.RateAction;
import com.jalrevex.mipais.common.services.user.RateResult;
import com.jalrevex.mipais.ui.utils.Dialog;

public class NewsDetailRateFragment extends Fragment {
	
	private MiPaisApplication app;
	private ViewGroup vg;
	private RatingBar rtbStars;
	private View btnSendRate;
	private News currentNews;
	/**
	 * Progress dialog for the rating request, kept so a new send or either callback can dismiss
	 * it.
	 */
	private ProgressDialog pgdLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		app = ((MiPaisApplication)getActivity().getApplication());
		vg = (ViewGroup)inflater.inflate(R.layout.news_detail_rate_layout, container, false);
		rtbStars = (RatingBar)vg.findViewById(R.id.rtbStars);
		btnSendRate = vg.findViewById(R.id.btnSendRate);
		View imgSendRateBg = vg.findViewById(R.id.imgSendRateBg);
		
		vg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dummy para capturar el click sobre el fondo
			}
		});
		
		btnSendRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A rating of 0 means no star is chosen. The user is told to pick one before any
				// login check is made.
				if(rtbStars.getRating()==0) {
					showAlertDialog(R.string.news_detail_rate_empty);
				} else if(app.getLoggedUser()==null) {
					showLoginDialog();
				} else {
					// The float rating is cut to an int; for example, 3.5 becomes 3.
					sendRate((int)rtbStars.getRating());
				}
			}
		});
		
		// Tints the send bar with the current source's background colour.
		imgSendRateBg.setBackgroundColor(app.getCurrentSource().getBackGroundColor());
		
		return vg;
	}
	
	/**
	 * Must be set before a send, because sendRate reads currentNews.getId().
	 */
	public void setCurrentNews(News news) {
		currentNews = news;
	}
	
	private AsyncCallback<ServiceResult> serviceCallback = new AsyncCallback<ServiceResult>() {
		@Override
		public void onSuccess(ServiceResult result) {
			if(pgdLoading!=null) {
				pgdLoading.dismiss();
			}
			// The task ran one action, so its result is at index 0.
			RateResult rateResult = (RateResult)result.getResult(0);
			// Disabled on every successful reply, whatever the message says, so the same view
			// cannot rate again.
			rtbStars.setEnabled(false);
			btnSendRate.setEnabled(false);
			
			Dialog.showToast(getActivity(), rateResult.getMsg());
			
		}
		@Override
		public void onFailure(Throwable caught) {
			if(pgdLoading!=null) {
				pgdLoading.dismiss();
			}
			Dialog.showToast(getActivity(), getString(R.string.news_detail_rate_error));
		}
	};
	
	private void sendRate(int ratting) {
		// Closes a dialog left from an earlier send before opening a new one.
		if(pgdLoading!=null) {
			pgdLoading.dismiss();
		}
		pgdLoading = ProgressDialog.show(getActivity(), null, getString(R.string.general_requesting_data));
		
		ServiceTask svrTask = new ServiceTask(getActivity(), new Action[] { new RateAction(getActivity()) });
		svrTask.setCallback(serviceCallback);
		// Params: "nid" is the news id, "c" the star count and "u" the logged user's id.
		Param newsId = new Param("nid", currentNews.getId());
		Param rate = new Param("c", ratting);
		Param userId = new Param("u", app.getLoggedUser().getUserId());
		svrTask.execute(new Param[] { newsId, rate, userId });
	}
	
	
	private LoginDialogFragment.OnLoginRusultListener loginListener = new LoginDialogFragment.OnLoginRusultListener() {
		@Override
		public void onLoginSucceeded(User user) {
			// Sends the rating chosen before the prompt, then keeps the soft keyboard hidden after
			// the login form.
			sendRate((int)rtbStars.getRating());
			hideKeyboard();
		}
		@Override
		public void onLoginError() {
			
		}
	};
	
	private void showLoginDialog() {
		if(app.getLoggedUser()==null) {
			// Removes any popup already tagged "login_popup" in the same transaction, so only one
			// login dialog is shown. The transaction goes on the back stack.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("login_popup");
			if (prev != null) {
			    ft.remove(prev);
			}
			ft.addToBackStack(null);

			// Create and show the dialog.
			LoginDialogFragment loginDialog = new LoginDialogFragment();
			loginDialog.setOnLoginRusultListener(loginListener);
			loginDialog.show(ft, "login_popup");
		}
	}
	
	private void showAlertDialog(int message){
		
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		// Builds an alert that has only an OK button, which closes it, and shows the given string
		// resource. The other arguments are null.
		Dialog emptyNewsDialog = new Dialog(getActivity(), positiveListener, R.string.general_ok, null, null, null, message, null);
		emptyNewsDialog.showAlertDialog();
		
	}
	
	private void hideKeyboard() {
		// Sets the soft-input mode of the whole activity window, so the setting stays after this
		// call instead of hiding the keyboard once.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

}
