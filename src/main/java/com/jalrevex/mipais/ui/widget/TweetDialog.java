/*
 * Shows a dialog with no title bar. Its text field starts with the given text and has a live
 * character counter, plus send and cancel buttons. Send passes the current text to the callback
 * and then dismisses. Cancel only dismisses. Both constructors set their fields before calling
 * init, because init reads sendBtnText and url. The first constructor takes a caller-supplied
 * layout, which must contain the same view ids.
 */
package com.jalrevex.mipais.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevex.mipais.R;

public class TweetDialog extends Dialog implements View.OnClickListener {
	
	private EditText tweetEditText;
	private TextView tweetCounter;
	private TweetDialogCallback callback;
	/**
	 * Sets the counter to the full text length on every change, for example "5" after typing
	 * "hello".
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			tweetCounter.setText(String.valueOf(s.length()));
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	private final String sendBtnText;
	private final String url;

	public TweetDialog(Context ctx, String sendBtnText,  TweetDialogCallback call, String url, int localLayout) {
        super(ctx);
        this.sendBtnText = sendBtnText;
        this.callback = call;
        this.url = url;
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(localLayout);
        init();
    }

    public TweetDialog(Context context, int theme, String sendBtnText, TweetDialogCallback call, String msg) {
        super(context, theme);
        this.sendBtnText = sendBtnText;
        this.callback = call;
        // The msg argument is stored as url and becomes the initial text of the field.
        this.url = msg;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tweet_dialog);
        init();
    }
    
    private void init() {
    	tweetEditText = (EditText) findViewById(R.id.tweetMsgEditText);
        tweetCounter = (TextView) findViewById(R.id.tweetMsgCounter);
        // The watcher is attached before setText, so the counter shows the prefilled text's length
        // straight away.
        tweetEditText.addTextChangedListener(mTextEditorWatcher);
    	tweetEditText.setText(url);

        Button sendButton = (Button) findViewById(R.id.tweetSendButton);
        Button cancelButton = (Button) findViewById(R.id.tweetCancelBtn);
        sendButton.setText(sendBtnText);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tweetCancelBtn) {
            dismiss();
        } else if (v.getId() == R.id.tweetSendButton) {
			// The callback must be non-null. It gets the text before the dialog is dismissed.
			callback.tweetMsg(tweetEditText.getText().toString());
            dismiss();
        }
    }

	public interface TweetDialogCallback {
        void tweetMsg(String msg);
    }

}
