package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.services.media.GetVideosResult;
import com.jalrevex.mipais.ui.activities.GalleryActivity;
import com.jalrevex.mipais.ui.activities.GalleryAlbumActivity;
import com.jalrevex.mipais.ui.activities.PhotoViewerActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo galleries with their viewer and album, the video gallery, and watching a video.
 */
@RunWith(HttpClientRobolectricTestRunner.class)
public class MediaTest {

	private static final String YOUTUBE = "https://www.youtube.com/watch?v=Xq3pB7sK2aQ";
	private static final String MEDIA_ID = "7f3a9c2e41b84d6f9e0a5c1b2d3e4f50";

	@Test
	public void photoGalleryViewerStepsAndJumpsFromTheAlbum() throws Exception {
		AppRun.click(AppRun.home().findViewById(R.id.vgPhotoPreview));
		Intent started = AppRun.nextStarted();
		assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
		GridView grid = (GridView) Robolectric.buildActivity(GalleryActivity.class, started).setup().get().findViewById(R.id.galleries_panel);
		// the gallery without photos is left out
		assertEquals(2, grid.getCount());
		assertEquals("Carnaval 2013", ((Gallery) grid.getItemAtPosition(0)).getTitle());
		grid.performItemClick(null, 0, 0);

		PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, AppRun.nextStarted()).setup().get();
		TextView title = (TextView) viewer.findViewById(R.id.gallery_photo_album_title);
		View prev = viewer.findViewById(R.id.gallery_photo_prev), next = viewer.findViewById(R.id.gallery_photo_next);
		assertEquals("1 de 3", title.getText().toString());
		assertFalse(prev.isEnabled());
		AppRun.click(next);
		AppRun.click(next);
		assertEquals("3 de 3", title.getText().toString());
		assertFalse(next.isEnabled());
		AppRun.click(prev);
		assertEquals("2 de 3", title.getText().toString());
		assertTrue(prev.isEnabled() && next.isEnabled());

		AppRun.click(viewer.findViewById(R.id.gallery_photo_show_album));
		ShadowActivity.IntentForResult album = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(GalleryAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		GalleryAlbumActivity albumActivity = Robolectric.buildActivity(GalleryAlbumActivity.class, album.intent).setup().get();
		((AdapterView<?>) albumActivity.findViewById(R.id.gallery_album_panel)).performItemClick(null, 2, 2);
		assertTrue(albumActivity.isFinishing());
		shadowOf(viewer).receiveResult(album.intent, shadowOf(albumActivity).getResultCode(), shadowOf(albumActivity).getResultIntent());
		assertEquals("3 de 3", title.getText().toString());
		assertFalse(next.isEnabled());
	}

	@Test
	public void sourceWithoutGalleriesShowsTheEmptyGalleryToast() throws Exception {
		SourceActivity home = AppRun.home();
		MiPaisApplication app = (MiPaisApplication) home.getApplication();
		AppRun.click(((ViewGroup) home.findViewById(R.id.vgSourceWidget)).getChildAt(1));
		ListView list = AppRun.list(home, R.id.vgSectionNewsList);
		AppRun.waitFor(() -> app.getCurrentSource().getId() == 2L && list.getCount() > 0 && ((News) list.getItemAtPosition(0)).getId() == 211L);
		AppRun.click(home.findViewById(R.id.vgPhotoPreview));
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(home.getString(R.string.ws_err_empty_photo_gallery), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void videoGalleryPlaysYouTubeLinksAndServiceVideos() throws Exception {
		AppRun.click(AppRun.home().findViewById(R.id.vgVideoPreview));
		Intent started = AppRun.nextStarted();
		assertFalse(started.getBooleanExtra("media_type_photo", true));
		assertEquals(2, ((GetVideosResult) started.getSerializableExtra("videos")).getVideos().size());
		GridView grid = (GridView) Robolectric.buildActivity(GalleryActivity.class, started).setup().get().findViewById(R.id.galleries_panel);
		assertEquals(2, grid.getCount());
		grid.performItemClick(null, 1, 1);
		assertYouTube(AppRun.nextStarted());
		grid.performItemClick(null, 0, 0);
		assertServiceVideo(AppRun.nextStarted());
	}

	@Test
	public void newsVideoFramePlaysServiceVideosAndYouTubeLinks() throws Exception {
		SourceActivity home = AppRun.home();
		View frame = openNews(home, AppRun.list(home, R.id.vgSectionNewsList), 102L, null);
		AppRun.click(frame);
		assertServiceVideo(AppRun.nextStarted());
		AppRun.click(openNews(home, AppRun.list(home, R.id.vgNewsListExtraDetail), 101L, frame));
		assertYouTube(AppRun.nextStarted());
	}

	/** Taps the news item of the list and returns the video frame of its detail, once shown in place of old. */
	private static View openNews(Activity home, ListView list, long id, View old) throws InterruptedException {
		for (int i = 0; i < list.getCount(); i++) {
			if (((News) list.getItemAtPosition(i)).getId() == id) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		View[] frame = new View[1];
		AppRun.waitFor(() -> (frame[0] = home.findViewById(R.id.news_video_image)) != null && frame[0] != old
				&& frame[0].getVisibility() == View.VISIBLE);
		return frame[0];
	}

	private static void assertYouTube(Intent view) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(YOUTUBE, view.getDataString());
		assertNull(view.getType());
	}

	private static void assertServiceVideo(Intent view) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals("http://api.video.limelight.com/media/" + MEDIA_ID + ".mp4", view.getDataString());
		assertTrue(AppRun.server().requests.stream().anyMatch(r -> r.host().equals("api.video.limelight.com")
				&& r.uri().contains("/media/" + MEDIA_ID + "/encodings.xml?") && r.uri().contains("signature=")));
	}
}
