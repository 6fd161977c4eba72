/*
 * Lists weather city names in a popup and shades alternate rows. Positions are split into two view
 * types by parity, so the list recycles even rows only into even positions and odd rows only into
 * odd ones. newView applies the shading once at inflation, and setUpView writes the city name on
 * every call.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.WeatherCity;

import java.util.List;

public class WeatherCitiesAdapter extends ArrayAdapter<WeatherCity>{
	
	public static final String tag = "WeatherCitiesAdapter";
	private LayoutInflater mInflater;
	
	public WeatherCitiesAdapter(Context context, List<WeatherCity> list) {
		// This id is passed only to satisfy ArrayAdapter; getView is overridden, so it is never
		// used to inflate a row.
		super(context, R.id.tvCityName, list);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 4 gives type 0, which is shaded, and position 5 gives type 1, which is plain.
		return position % 2;
	}
	
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A recycled view is kept as is: its background already fits, because the list only hands
		// back views of the same type.
		if(view != null) {
			
		} else {
			view = newView(position, parent);
		}
		
		setUpView(view, position, getItem(position));
		
		return view;
	}

	protected View newView(int position, ViewGroup parent) {
		
		// Passing the parent without attaching lets the row's layout params resolve against the
		// list while the list keeps control of adding it.
		View v = mInflater.inflate(R.layout.home_body_weather_popup_list_item_layout, parent, false);
		
		int type = getItemViewType(position);
		
		if(type == 0) {
			// Black with alpha 20 out of 255 gives a light translucent tint on type-0 rows only.
			v.setBackgroundColor(Color.argb(20, 0, 0, 0));
		}
		
		return v;
	}
	
	protected View setUpView(View v, int position, WeatherCity city) {
		
		TextView tvCityName = (TextView) v.findViewById(R.id.tvCityName);
		tvCityName.setText(city.getName());
		
		return v;
	}
}
