/*
 * Pages through a gallery's photos in a ViewFlow. The "n de total" title and the prev/next buttons
 * follow the current position. onSwitched keeps mCurrentIndex up to date,
 * onRetainNonConfigurationInstance saves it, and onCreate reads it back so a rotation resumes on
 * the same photo. The album button opens GalleryAlbumActivity for a result. The chosen photo is
 * looked up in the list, and the ViewFlow jumps to that position.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.Photo;
import com.jalrevex.mipais.common.model.PhotoViewerData;
import com.jalrevex.mipais.common.widgets.ViewFlow;
import com.jalrevex.mipais.ui.adapters.PhotoAdapter;

public class PhotoViewerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewFlow.ViewSwitchListener {

	/**
	 * Request code that identifies the album picker's result in onActivityResult.
	 */
	private static final int SHOW_ALBUM = 22;

	private ImageView vPrev;
	private ImageView vNext;
	private TextView vGalleryName;
	private ViewFlow vViewFlow;

	private Gallery mGallery;
	private int mCurrentIndex = 0;
	private PhotoAdapter photoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_photo_viewer);

		mGallery = (Gallery) getIntent().getSerializableExtra("gallery");

		vViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		vGalleryName = (TextView) findViewById(R.id.gallery_photo_album_title);
		vPrev = (ImageView) findViewById(R.id.gallery_photo_prev);
		vNext = (ImageView) findViewById(R.id.gallery_photo_next);

		mCurrentIndex = 0;

		// Set only when the activity is recreated after a configuration change. Otherwise the
		// viewer starts at the first photo.
		PhotoViewerData data = (PhotoViewerData) getLastNonConfigurationInstance();
		if (data != null && data.getCurrentIndex() != null) {
			mCurrentIndex = data.getCurrentIndex();
		}

		photoAdapter = new PhotoAdapter(this, mGallery.getPhotos());
		vViewFlow.setAdapter(photoAdapter, mCurrentIndex);

		setTitleBar(mCurrentIndex);
		setBtns(mCurrentIndex);
		vViewFlow.setOnViewSwitchListener(this);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		PhotoViewerData data = new PhotoViewerData();
		data.setCurrentIndex(mCurrentIndex);
		return data;
	}

	/**
	 * With 5 photos, position 0 disables prev and position 4 disables next. A single photo
	 * disables both.
	 */
	private void setBtns(int position) {

		vPrev.setEnabled(true);
		vNext.setEnabled(true);

		if (position == 0) {
			vPrev.setEnabled(false);
		}

		if (position == mGallery.getPhotos().size() - 1) {
			vNext.setEnabled(false);
		}

	}

	private void setTitleBar(int position) {
		// Position is zero-based, so position 0 of 5 shows "1 de 5".
		vGalleryName.setText(String.format("%d de %d", (position + 1),
				mGallery.getPhotos().size()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gallery_photo_prev) {
			vViewFlow.snapToPrev();
		} else if (v.getId() == R.id.gallery_photo_next) {
			vViewFlow.snapToNext();
		} else if (v.getId() == R.id.gallery_photo_show_album) {
			goToGalleryAlbum();
		}
	}

	private void goToGalleryAlbum() {
		Intent i = new Intent(this, GalleryAlbumActivity.class);

		i.putExtra("gallery", mGallery);
		startActivityForResult(i, SHOW_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_ALBUM) {
			if (resultCode == Activity.RESULT_OK) {
				Photo photo = (Photo) data.getSerializableExtra("photo");
				// indexOf finds the photo by Photo's equals against the gallery's list.
				int position = mGallery.getPhotos().indexOf(photo);

				// Setting the adapter again with a start position is how the flow jumps to the
				// chosen photo.
				vViewFlow.setAdapter(photoAdapter, position);
				setTitleBar(position);
				setBtns(position);

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onSwitched(View view, int position) {
		setTitleBar(position);
		setBtns(position);
		// Stored so the current photo survives a configuration change.
		mCurrentIndex = position;
	}

}
