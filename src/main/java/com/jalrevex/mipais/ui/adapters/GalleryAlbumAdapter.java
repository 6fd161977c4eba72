/*
 * Shows each Photo of an album as a single image cell whose picture is downloaded from a URL built
 * from the photo's prefix. getView inflates through newView when no recycled view is given, and
 * newView stores a ViewHolder with the image and progress views as the row's tag. bindView reads
 * that holder back and calls setImage. Each adapter keeps its own ImageDownloader.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Photo;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.ViewsUtils;

import java.util.List;

public class GalleryAlbumAdapter extends ArrayAdapter<Photo> {

	private static final String tag = "PhotoAdapter"; 
	private LayoutInflater mInflater;
	private List<Photo> photos;
	private final ImageDownloader imageDownloader;
	
	public GalleryAlbumAdapter(Context context, List<Photo> objects) {
		super(context, 0, objects);
		// The same list given to the superclass; getCount takes its size from here, and a null
		// list counts as zero.
		this.photos = objects;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageDownloader = new ImageDownloader();
	}
	
	@Override
	public int getCount() {
	    return photos != null ? photos.size() : 0;
	}
	
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		if (convertView == null) {
			// A new cell gets its holder tag here, which bindView relies on.
			view = newView(position, parent, getItem(position));	
		} else {
			view = convertView;
		}

		bindView(view, getItem(position), position);

		return view;
	}

	protected View newView(int position, ViewGroup parent, Photo item) {
		final ViewHolder holder = new ViewHolder();
		final View v = mInflater.inflate(R.layout.gallery_photo_album, null);
		holder.image = (ImageView) v.findViewById(R.id.gallery_photo_image);
		holder.progress = (ProgressBar) v.findViewById(R.id.gallery_photo_progress);
		v.setTag(holder);
		return v;
	}
	
	protected void bindView(View view, Photo item, int position) {
		final ViewHolder h = (ViewHolder) view.getTag();
	    setImage(item, h);
	}
	
	 /**
     * Sets the image into the ImageView
     * @param photo the photo item
     * @param h the holder of the item's views
     */
    private void setImage(Photo photo, ViewHolder h) {
    	
        final ImageView image = h.image;
        
        if (photo.getPrefix() != null) {
        	// This base path differs from the one used for the gallery list rows.
        	String url = "http://www.daily-news.example/"; 
            url += photo.getPrefix();
            Log.i(tag, url);
            // Download image with progress bar visible
            ViewsUtils.invisible(image);
            // Unlike GalleryAdapter, the progress bar is not checked for null, so the layout must
            // contain it.
            ViewsUtils.visible(h.progress);
            imageDownloader.download(url, image, h.progress);
        } else {
            // A photo with no prefix has its image removed from the layout.
            ViewsUtils.gone(image);
        }
    }

	private static class ViewHolder {
        ImageView image;
        ProgressBar progress;
	}
	
}
