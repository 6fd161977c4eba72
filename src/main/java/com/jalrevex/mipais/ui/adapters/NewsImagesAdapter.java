package com.jalrevex.mipais.ui.adapters;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v4.view.PagerAdapter;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.common.model.Image;

import java.util.List;

/**
 * Pager adapter showing a news item's images, one page each, downloaded through the app's
 * shared ImageDownloader.
 */
public class NewsImagesAdapter extends PagerAdapter {

	private final Fragment fragment;
	private final List<Image> images;

	/**
	 * @param fragment the fragment whose application downloads the images
	 * @param images the images, one page each
	 */
	public NewsImagesAdapter(Fragment fragment, List<Image> images) {
		this.fragment = fragment;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view per page. The downloader makes it visible when the image arrives.
		ImageView imageView = new ImageView(container.getContext());
		((MiPaisApplication) fragment.getActivity().getApplication()).getImageDownloader()
				.download(images.get(position).getUrl(), imageView);
		// Added at once, and empty until the download ends.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
