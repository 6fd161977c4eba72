/*
 * Spinner adapter for a list of Team items. getView builds the closed view from
 * mi_equipo_static_row, and getDropDownView builds each open row from mi_equipo_row. Both set the
 * team name into R.id.country and pass the team's thumb to the ImageFetcher to load into
 * R.id.image. Every call inflates a fresh row and ignores the recycled view.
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
import com.jalrevex.mipais.common.model.Team;
import com.mautibla.utils.bitmaps.ImageFetcher;

import java.util.List;

public class MiEquipoTeamAdapter extends ArrayAdapter<Team> {
	// Your sent context
    private LayoutInflater inflater;
	Context context;
	// Your custom values for the spinner
	List<Team> teams;
	/**
	 * The fetcher passed to the constructor; both row builders call it, so it must not be null.
	 */
	private ImageFetcher mWorker;

	/**
	 * teams keeps the list passed in, and every label, thumbnail and getItem call reads from it by
	 * position.
	 */
	public MiEquipoTeamAdapter(Context context, int textViewResourceId, List<Team> objects, ImageFetcher f) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.teams = objects;
		this.mWorker = f;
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
	 * Inflates the drop-down row and fills its text and image for the team at position.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// Inflating the layout for the drop down
		View row = inflater.inflate(R.layout.mi_equipo_row, parent, false);

		TextView label = (TextView) row.findViewById(R.id.country);
		label.setText(teams.get(position).getName());
		
        ImageView icon = (ImageView) row.findViewById(R.id.image);
		// Loading goes through the fetcher, which is given the target view; the row is returned
		// without waiting for the image.
		mWorker.loadImage(teams.get(position).getThumb(), icon);
		return row;
	}
	
	/**
	 * Same as getCustomView but with the static layout for the closed spinner.
	 */
	public View getStaticView(int position, View converView, ViewGroup parent) {
		// Inflating the layout for the selected item
		View row = inflater.inflate(R.layout.mi_equipo_static_row, parent, false);
		
		TextView label = (TextView) row.findViewById(R.id.country);
		label.setText(teams.get(position).getName());
		
        ImageView icon = (ImageView) row.findViewById(R.id.image);
		mWorker.loadImage(teams.get(position).getThumb(), icon);
		return row;
	}

	@Override
	public Team getItem(int position) {
		return teams.get(position);
	}
	
}
