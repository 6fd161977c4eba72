/*
 * Binds NewsComment items to rows of the comment list layout. getView reuses the recycled row if
 * one is given, otherwise newView inflates one, and then setUpView fills the username, date and
 * comment text views. The username is tinted with the color passed to the constructor. Only one
 * view type is reported, so any recycled row already has the right layout.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.NewsComment;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentsAdapter extends ArrayAdapter<NewsComment> {

	public static final String tag = "CommentsAdapter";
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy' | 'HH:mm");
	private LayoutInflater mInflater;
	private int sourceColor;

	/**
	 * sourceColor is applied to the username of every row, so all comments in one list share one
	 * color.
	 */
	public CommentsAdapter(Context context, int sourceColor, List<NewsComment> objects) {
		super(context, R.id.tvUsername, objects);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sourceColor = sourceColor;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		
		View v;
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent);
		}

		// Runs for new and recycled rows alike, so every field of a reused row is overwritten with
		// the current item's data.
		setUpView(v, position, getItem(position));

		return v;
	}

	protected View newView(int position, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.news_detail_comments_list_item_layout, parent, false);
		return v;
	}

	/**
	 * Sets up the view received with data of the item at position
	 * 
	 * @param v
	 *            the view to setup
	 * @param position
	 *            the index of the item in the list
	 */
	protected View setUpView(View v, int position, NewsComment item) {

		TextView tvUsername = (TextView) v.findViewById(R.id.tvUsername);
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		TextView tvComment = (TextView) v.findViewById(R.id.tvComment);

		tvUsername.setText(item.getUserName());
		tvUsername.setTextColor(this.sourceColor);
		// Dots in the date are replaced by slashes and the hour is appended after a "|", so a date
		// "dd.MM.yy" with hour text "h" is shown as "dd/MM/yy|h".
		tvDate.setText(new StringBuilder(item.getDate().replace(".", "/")).append("|").append(item.getHora()).toString());
		tvComment.setText(item.getComment());

		return v;
	}

}
