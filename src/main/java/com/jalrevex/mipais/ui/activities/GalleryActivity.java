/*
 * Shows either the photo galleries of a source or a list of videos in one grid. The
 * "media_type_photo" extra picks the mode at creation, and onItemClick uses the same flag to read
 * the item from the matching list. Photo taps open PhotoViewerActivity with the tapped gallery.
 * YouTube video taps open the media ID directly as a URI. Other video taps fetch the video through
 * GetVideoAction on a ServiceTask, then open its first encoding in any app that plays video.
 * onCreateDialog also builds a VideoDialog from videohtml on request.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Video;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.media.GetVideoAction;
import com.jalrevex.mipais.common.services.media.GetVideosResult;
import com.jalrevex.mipais.common.services.media.VideoResult;
import com.jalrevex.mipais.ui.adapters.GalleryAdapter;
import com.jalrevex.mipais.ui.adapters.VideoGalleryAdapter;
import com.jalrevex.mipais.ui.components.VideoDialog;
import com.jalrevex.mipais.ui.utils.Dialog;

import java.util.List;

public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Managed-dialog ID used by onCreateDialog and removeDialog.
	 */
	private static final int DIALOG_VIDEO = 1410;
	private Typeface helvetica;
	private GridView vGallery;
	private TextView vTitle;
	private Source mSource;
	private List<Gallery> mGalleries;
	private GetVideosResult videosResult;
	private ServiceTask mTaskVideo;
	private String videohtml;
	private boolean showPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleries_layout);

		final Intent intent = getIntent();
		mSource = (Source) intent.getSerializableExtra("source");
		
		vGallery = (GridView) findViewById(R.id.galleries_panel);
		vTitle = (TextView) findViewById(R.id.galleries_title);
		
		// Defaults to video mode when the extra is absent, which then requires a "videos" extra.
		showPhoto = intent.getBooleanExtra("media_type_photo", false);

		if (showPhoto) {
			mGalleries = mSource.getGalleriesWithPhotos();
			vGallery.setAdapter(new GalleryAdapter(this, mGalleries));
			vTitle.setText(R.string.gallery_photos_title);
		} else {
			videosResult = (GetVideosResult) intent.getSerializableExtra("videos");
			vGallery.setAdapter(new VideoGalleryAdapter(this, videosResult.getVideos()));
			vTitle.setText(R.string.gallery_videos_title);
		}
		
		vGallery.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes the same list that was given to the adapter in onCreate, so the
		// mode flag must not change in between.
		if (showPhoto) {
			final Gallery gallery = mGalleries.get(position);
			goToPhotoViewer(gallery);
		} else {
			List<Video> videos = videosResult.getVideos();
			final Video video = videos.get(position);
			showVideo(video);
		}

	}

	public void showVideo(Video video) {
		// Any media ID containing "youtube" anywhere is treated as a URL and opened by whichever
		// app handles it.
		if (video.getMediaId().contains("youtube")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video
					.getMediaId()));
			startActivity(intent);
			return;
		}
		viewVideoOnline(this, video.getMediaId(), video.getThumb());
	}

	private void viewVideoOnline(Context context, String mediaId,
			final String thumbnail) {
		// The request runs through ServiceTask with the requesting-data message. Success opens the
		// first encoding, and failure shows a toast.
		GetVideoAction gva = new GetVideoAction(context);
		gva.setMediaIdAndAddParameters(mediaId);
		mTaskVideo = new ServiceTask(this, R.string.general_requesting_data, gva);
		mTaskVideo.setCallback(new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				// Only the first result is used, and it must be a VideoResult.
				VideoResult videoResult = (VideoResult) result.getResult(0);
				videoResult.setThumbnail(thumbnail);
				goToVideo(videoResult);
			}

			@Override
			public void onFailure(Throwable caught) {
				Dialog.showToast(GalleryActivity.this, R.string.ws_err_empty_video_gallery);
			}
		});
		mTaskVideo.execute();
	}

	protected void goToVideo(VideoResult videoResult) {
		// Uses only the first encoding; the result must hold at least one.
		String url = videoResult.getEncodings().get(0).getUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setDataAndType(Uri.parse(url), "video/*");
		startActivity(intent);
	}
	
	@Override
	protected android.app.Dialog onCreateDialog(int id, Bundle args) {
		android.app.Dialog dialog;
		if (id == DIALOG_VIDEO) {
			dialog = new VideoDialog(this);
			((VideoDialog) dialog).setHtmlVideo(videohtml);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Removing the dialog makes the next request build a fresh one with the
					// current videohtml instead of reusing the cached dialog.
					removeDialog(DIALOG_VIDEO);
					((VideoDialog) dialog).pause();
				}
			});
		} else {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	private void goToPhotoViewer(final Gallery gallery) {
		Intent i = new Intent(this, PhotoViewerActivity.class);

		i.putExtra("gallery", gallery);
		startActivity(i);
	}

}
