/*
 * Shows Zodiac entries in a popup list, each with the capitalized sign name, its description and
 * an icon drawable looked up by name. getView reuses a recycled row or inflates a new one, and
 * setUpView fills the row on every call. The three view fields are overwritten on each call and
 * point only at the row bound last.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Zodiac;
import com.jalrevex.mipais.common.utils.ViewsUtils;
import com.jalrevex.mipais.ui.utils.StringUtils;

import java.util.List;

public class ZodiacAdapter extends ArrayAdapter<Zodiac>{
	
	private LayoutInflater mInflater;
	
	private TextView tvZodiacName;
	private TextView tvZodiacDesc;
	private ImageView ivZodiacSign;

	private Context context;
	
	public ZodiacAdapter(Context context, List<Zodiac> zodiacs) {
		// The id goes to super only; getView is overridden, so it is never used for inflation.
		super(context, R.id.vgZodiacItem, zodiacs);
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
	}
	
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view != null) {
			
		} else {
			view = newView(position, parent);
		}
		
		setUpView(view, position, getItem(position));
		
		return view;
	}

	protected View newView(int position, ViewGroup parent) {
		
		View v = mInflater.inflate(R.layout.zodiac_popup_list_item_layout, parent, false);
		
		return v;
	}
	
	protected View setUpView(View v, int position, Zodiac zodiac) {
				
		// With no view holder, the views are looked up again on every bind.
		tvZodiacName = (TextView) v.findViewById(R.id.tvZodiacName);
		tvZodiacName.setText(StringUtils.capitalizeString(zodiac.getSigno()));
		
		tvZodiacDesc = (TextView) v.findViewById(R.id.tvZodiacDesc);
		tvZodiacDesc.setText(zodiac.getDescription());

		ivZodiacSign = (ImageView) v.findViewById(R.id.ivZodiacSign);
		// The drawable name is the prefix followed by the lowercased sign, so "Aries" gives
		// "draw_zodiac_popup_aries"; the lookup by that name happens in ViewsUtils.
		ViewsUtils.loadImageResourceFromName(context, "draw_zodiac_popup_"+zodiac.getSigno().toLowerCase(), ivZodiacSign);
		
		return v;
	}
}
