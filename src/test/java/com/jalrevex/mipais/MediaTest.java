/*
 * Walks the photo gallery with its viewer and album, the video gallery and the news video frame in
 * Robolectric, starting from the home screen that AppRun opens. The viewer test steps through the
 * photos, then feeds the album's result back to check that the viewer jumps to the chosen photo.
 * The video tests use the two assert helpers at the end to check that each video opens through
 * ACTION_VIEW: a link by its address alone, and a service video as a typed video file. A failing
 * gallery request must give a toast and start nothing, and the failing set is restored in finally.
 */
package com.jalrevex.mipais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.stub.StubServer;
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

	/**
	 * Address that the link video must open as is, through ACTION_VIEW with no MIME type.
	 */
	private static final String YOUTUBE = "https://www.youtube.com/watch?v=Xq3pB7sK2aQ";

	@Test
	public void photoGalleryViewerStepsAndJumpsFromTheAlbum() throws Exception {
		AppRun.click(AppRun.home().findViewById(R.id.vgPhotoPreview));
		Intent started = AppRun.nextStarted();
		assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
		// Each screen is built by hand from the intent the previous one started, since a started
		// activity is only recorded as an intent here.
		GridView grid = (GridView) Robolectric.buildActivity(GalleryActivity.class, started).setup().get().findViewById(R.id.galleries_panel);
		// the gallery without photos is left out
		assertEquals(2, grid.getCount());
		assertEquals("Carnaval 2013", ((Gallery) grid.getItemAtPosition(0)).getTitle());
		grid.performItemClick(null, 0, 0);

		PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, AppRun.nextStarted()).setup().get();
		TextView title = (TextView) viewer.findViewById(R.id.gallery_photo_album_title);
		View prev = viewer.findViewById(R.id.gallery_photo_prev), next = viewer.findViewById(R.id.gallery_photo_next);
		// The title counts from one: "1 de 3" is the first photo of three, where prev is off; two
		// steps reach the last, where next is off.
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
		// The album is started for a result. Tapping its third photo (position 2) finishes it, and
		// receiveResult passes its result code and intent back so the viewer jumps to that photo.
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
	public void failedGalleriesShowTheEmptyGalleryToast() throws Exception {
		StubServer server = AppRun.server();
		server.failing.add("galerias");
		try {
			SourceActivity home = AppRun.home();
			AppRun.click(home.findViewById(R.id.vgPhotoPreview));
			// The failure shows as a toast, and no gallery screen is started.
			AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals(home.getString(R.string.ws_err_empty_photo_gallery), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			server.failing.remove("galerias");
		}
	}

	@Test
	public void videoGalleryPlaysYouTubeLinksAndServiceVideos() throws Exception {
		AppRun.click(AppRun.home().findViewById(R.id.vgVideoPreview));
		GridView grid = (GridView) Robolectric.buildActivity(GalleryActivity.class, AppRun.nextStarted()).setup().get()
				.findViewById(R.id.galleries_panel);
		assertEquals(3, grid.getCount());
		// a row of the video without a title, reused for a video with one, shows that title
		View row = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.GONE, row.findViewById(R.id.gallery_video_name).getVisibility());
		// Passing the row back as the convert view checks that the adapter shows the name again on
		// reuse, not only hides it.
		grid.getAdapter().getView(0, row, grid);
		assertEquals(View.VISIBLE, row.findViewById(R.id.gallery_video_name).getVisibility());
		assertEquals("Las lluvias en imágenes", AppRun.text(row, R.id.gallery_video_name));
		// Position 1 is the link video and position 0 a service video.
		grid.performItemClick(null, 1, 1);
		assertYouTube(AppRun.nextStarted());
		grid.performItemClick(null, 0, 0);
		assertServiceVideo(AppRun.nextStarted());
	}

	@Test
	public void newsVideoFramePlaysServiceVideosAndYouTubeLinks() throws Exception {
		SourceActivity home = AppRun.home();
		// News 102 carries a service video; news 101, opened from the list beside the detail,
		// carries a link.
		AppRun.open(home, AppRun.list(home, R.id.vgSectionNewsList), 102L);
		AppRun.click(home.findViewById(R.id.news_video_image));
		assertServiceVideo(AppRun.nextStarted());
		AppRun.open(home, AppRun.list(home, R.id.vgNewsListExtraDetail), 101L);
		AppRun.click(home.findViewById(R.id.news_video_image));
		assertYouTube(AppRun.nextStarted());
	}

	private static void assertYouTube(Intent view) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(YOUTUBE, view.getDataString());
		assertNull(view.getType());
	}

	private static void assertServiceVideo(Intent view) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A service video opens by its file address with a video MIME type, unlike the link.
		assertEquals("video/*", view.getType());
		// the address of the encoding the video service gave for the media id
		assertEquals("http://api.video.limelight.com/media/7f3a9c2e41b84d6f9e0a5c1b2d3e4f50.mp4", view.getDataString());
	}
}
