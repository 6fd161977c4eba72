/*
 * Spinner adapter for a list of Tournament items. getView builds the closed view that shows the
 * selection from mi_equipo_static_row. getDropDownView builds each open row from mi_equipo_row.
 * Both fill only the R.id.country text with the tournament's name. Every call inflates a fresh row
 * and ignores the recycled view.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Tournament;
import com.mautibla.utils.bitmaps.ImageFetcher;

import java.util.List;

public class MiEquipoAdapter extends ArrayAdapter<Tournament> {
	// Your sent context
    private LayoutInflater inflater;
	Context context;
	// Your custom values for the spinner
	List<Tournament> tournaments;

	/**
	 * tournaments holds the list passed in; the labels and getItem read from it by position.
	 */
	public MiEquipoAdapter(Context context, int textViewResourceId, List<Tournament> objects, ImageFetcher f) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.tournaments = objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		return getStaticView(pos, cnvtView, prnt);
	}

	/**
	 * Inflated with the parent for layout parameters but not attached, since the spinner attaches
	 * the returned row itself.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// Inflating the layout for the drop down
		View row = inflater.inflate(R.layout.mi_equipo_row, parent, false);

		TextView label = (TextView) row.findViewById(R.id.country);
		// The position must lie within the list, or get throws an IndexOutOfBoundsException.
		label.setText(tournaments.get(position).getName());

		return row;
	}
	
	/**
	 * Same as getCustomView but with the static layout for the closed spinner.
	 */
	public View getStaticView(int position, View converView, ViewGroup parent) {
		// Inflating the layout for the selected item
		View row = inflater.inflate(R.layout.mi_equipo_static_row, parent, false);

		TextView label = (TextView) row.findViewById(R.id.country);
		label.setText(tournaments.get(position).getName());

		return row;
	}

	@Override
	public Tournament getItem(int position) {
		return tournaments.get(position);
	}
	
}
