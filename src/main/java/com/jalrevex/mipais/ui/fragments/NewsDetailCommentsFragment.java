/*
 * Shows the comments of one news item in a list and lets a logged-in user post a new one. The host
 * sets the news with setCurrentNews and then calls ShowList. The first call fetches the comments
 * through a ServiceTask. Later calls rebind the cached list, and calls made while a fetch is
 * running are ignored. Posting goes through sendComment, which opens a progress dialog; when the
 * server answers with result code 0, the comment is added to the list locally instead of fetching
 * the list again. Without a logged user, the send button opens the login dialog first, and a
 * successful login resumes the send.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.NewsComment;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.sources.GetCommentsNewsAction;
import com.jalrevex.mipais.common.services.sources.GetCommentsNewsResult;
import com.jalrevex.mipais.common.services.user.CommentAction;
import com.jalrevex.mipais.common.services.user.CommentResult;
import com.jalrevex.mipais.ui.adapters.CommentsAdapter;
import com.jalrevex.mipais.ui.utils.Dialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsDetailCommentsFragment extends ListFragment {
	
	private MiPaisApplication app;
	private ViewGroup vg;
	private EditText etComment;
	private TextView tvEmptyMessage;
	private News currentNews;
	/**
	 * Null until the first fetch succeeds or a comment is posted. ShowList uses null or non-null
	 * to choose between fetching and rebinding.
	 */
	private List<NewsComment> commentList;
	private ProgressBar pgbLoading;
	/**
	 * Progress dialog for the send request, kept so the next send or either callback can dismiss
	 * the one still on screen.
	 */
	private ProgressDialog pgdLoading;
	/**
	 * True only while a comment-list request is running. ShowList does nothing while it is set, so
	 * repeated calls don't start parallel requests.
	 */
	private boolean requesting = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		app = ((MiPaisApplication)getActivity().getApplication());
		vg = (ViewGroup)inflater.inflate(R.layout.news_detail_comments_layout, container, false);
		
		// The view with android.R.id.empty is the one ListFragment uses as its empty view. The
		// failure callback also makes it visible directly.
		tvEmptyMessage = (TextView)vg.findViewById(android.R.id.empty);
		pgbLoading = (ProgressBar)vg.findViewById(R.id.pgbLoading);
		View imgSendCommentBg = vg.findViewById(R.id.imgSendCommentBg);
		View btnSendComment = vg.findViewById(R.id.btnSendComment);
		etComment = (EditText)vg.findViewById(R.id.etComment);
		
		vg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dummy para capturar el click sobre el fondo
			}
		});
		
		btnSendComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(getClass().getSimpleName(), "btnSendComment Click");
				// Text that is blank or only whitespace is ignored, so tapping send on an empty
				// box does nothing, not even the login prompt.
				String comment = etComment.getText().toString().trim();
				if(!comment.equals("")) {
					if(app.getLoggedUser()==null) {
						showLoginDialog();
					} else {
						sendComment(comment);
					}
				}
			}
		});
		
		// Tints the send bar with the current source's background colour, the same colour loadList
		// passes to the adapter.
		imgSendCommentBg.setBackgroundColor(app.getCurrentSource().getBackGroundColor());
		
		return vg;
	}

	/**
	 * Must be called before ShowList or a send, because both read currentNews.getId().
	 */
	public void setCurrentNews(News news) {
		currentNews = news;
	}
	
	public void ShowList() {
		if(requesting) {
			// Nothing to do... just wait
		} else if(commentList!=null) {
			loadList();
		} else {
			requestCommentList();
		}
	}
	
	private void loadList() {
		if(commentList==null) {
			commentList = new ArrayList<NewsComment>();
		}
		// Hides the list view when it holds zero comments. A new adapter is built on every call,
		// so the whole list is rebound.
		this.getListView().setVisibility(commentList.size()==0?View.GONE:View.VISIBLE);
		CommentsAdapter adapter = new CommentsAdapter(getActivity(), app.getCurrentSource().getBackGroundColor(), commentList);
		setListAdapter(adapter);
	}
	
	/**
	 * Puts the just-posted comment at the top of the list without fetching the list again. The
	 * list is bound again, so it shows even when it was never loaded or was empty.
	 */
	private void addLocalComment(String commentText) {
		if(commentList==null) {
			commentList = new ArrayList<NewsComment>();
		}
		
		NewsComment comment = new NewsComment();
		// Date and time are stored as two separate strings: dd.MM.yyyy gives a two-digit day and
		// month, and HH:mm gives a 24-hour time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
		Date now = new Date();
		comment.setDate(dateFormat.format(now));
		comment.setHora(hourFormat.format(now));
		comment.setComment(commentText);
		comment.setUserName(app.getLoggedUser().getLogin());
		// Index 0 puts the new comment first, above the fetched ones.
		commentList.add(0, comment);
		
		loadList();
		// Scrolls back to the top so the new comment is in view.
		this.getListView().setSelection(0);
	}
	
	//-------------- SERVICE STUFF ----------------------------------------
	private AsyncCallback<ServiceResult> serviceCommentListCallback = new AsyncCallback<ServiceResult>() {
		@Override
		public void onSuccess(ServiceResult result) {
			// A panel that was left while its comments loaded has no list to show them in.
			if(getActivity()==null) {
				return;
			}
			// The task ran a single action, so its result is at index 0.
			GetCommentsNewsResult res = (GetCommentsNewsResult)result.getResult(0);
			NewsDetailCommentsFragment.this.commentList = res.getComments();
			loadList();
			pgbLoading.setVisibility(View.INVISIBLE);
			requesting = false;
			Log.i(this.getClass().getSimpleName(), "Comentarios descargados");
		}
		@Override
		public void onFailure(Throwable caught) {
			pgbLoading.setVisibility(View.INVISIBLE);
			// On failure commentList stays null, so the next ShowList tries the fetch again.
			tvEmptyMessage.setVisibility(View.VISIBLE);
			requesting = false;
			Log.e(this.getClass().getSimpleName(), "Error serviceCallback Failure");
		}
	};
	
	private void requestCommentList() {
		// Set before the request starts and cleared by either callback.
		requesting = true;
		pgbLoading.setVisibility(View.VISIBLE);
		tvEmptyMessage.setVisibility(View.INVISIBLE);
		ServiceTask svrTask = new ServiceTask(getActivity(), new Action[] { new GetCommentsNewsAction(getActivity()) });
		svrTask.setCallback(serviceCommentListCallback);
		// The news id is sent as the "nid" parameter.
		Param newsId = new Param("nid", currentNews.getId());
		svrTask.execute(new Param[] { newsId });
		
	}
	
	private AsyncCallback<ServiceResult> serviceSendCommentCallback = new AsyncCallback<ServiceResult>() {
		@Override
		public void onSuccess(ServiceResult result) {
			CommentResult commentResult = (CommentResult)result.getResult(0);
			// A panel that was left while the comment was sent only closes its dialog.
			if(getActivity()==null) {
				if(pgdLoading!=null) {
					pgdLoading.dismiss();
				}
				return;
			}
			// Result code 0 means the comment was accepted. Only then is it added locally, the box
			// cleared and the keyboard hidden. The server's message is shown as a toast in every
			// case.
			if(commentResult.getResultCode()==0) {
				addLocalComment(etComment.getText().toString());
				etComment.setText("");
				hideKeyboard();
			}
			if(pgdLoading!=null) {
				pgdLoading.dismiss();
			}
			Dialog.showToast(getActivity(), commentResult.getMsg());
			
		}
		@Override
		public void onFailure(Throwable caught) {
			if(pgdLoading!=null) {
				pgdLoading.dismiss();
			}
			if(getActivity()!=null) {
				Dialog.showToast(getActivity(), getString(R.string.news_detail_comments_error));
			}
		}
	};
	
	private void sendComment(String comment) {
		// A dialog left over from an earlier send is closed before the new one opens, so at most
		// one stays on screen.
		if(pgdLoading!=null) {
			pgdLoading.dismiss();
		}
		pgdLoading = ProgressDialog.show(getActivity(), null, getString(R.string.general_requesting_data));
		
		// Unlike the list request, the comment, news id and user id go into the action's
		// constructor, and the task runs with no params.
		ServiceTask svrTask = new ServiceTask(getActivity(), new Action[] { new CommentAction(getActivity(), comment, currentNews.getId(), app.getLoggedUser().getUserId()) });
		svrTask.setCallback(serviceSendCommentCallback);
		svrTask.execute(new Param[] { });
	}
	//-------------- END SERVICE STUFF ------------------------------------
	
	
	//-------------------- LOGIN DIALOG -----------------------------------
	private LoginDialogFragment.OnLoginRusultListener loginListener = new LoginDialogFragment.OnLoginRusultListener() {
		@Override
		public void onLoginSucceeded(User user) {
			// Resumes the send that the login prompt interrupted, using the text still in the box.
			sendComment(etComment.getText().toString().trim());
		}
		@Override
		public void onLoginError() {
			
		}
	};

	private void showLoginDialog() {
		if(app.getLoggedUser()==null) {
			// Any login popup already under the "login_popup" tag is removed in the same
			// transaction before the new one is shown, so only one stays. The transaction is added
			// to the back stack.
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
	
	public void hideKeyboard() {
		// Hides the soft keyboard through the comment box's window token.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }
	//-------------------- END LOGIN DIALOG -------------------------------

}
