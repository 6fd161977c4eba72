/*
 * Lets the user pick one photo of a gallery from a grid and returns it to the caller. A tap sends
 * the chosen Photo back under "photo" with RESULT_OK and finishes.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.Photo;
import com.jalrevex.mipais.ui.adapters.GalleryAlbumAdapter;

public class GalleryAlbumActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private Gallery mGallery;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.gallery_album);
		
		mGallery = (Gallery) getIntent().getSerializableExtra("gallery");
		
		GridView vGallery = (GridView) findViewById(R.id.gallery_album_panel);
		vGallery.setAdapter(new GalleryAlbumAdapter(this, mGallery.getPhotos()));
		vGallery.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches the adapter because both read the same gallery photo list.
		final Photo photo = mGallery.getPhotos().get(position);		
		Intent data = new Intent();
		data.putExtra("photo", photo);
		setResult(Activity.RESULT_OK,data);
		finish();
	}
	
	

}
