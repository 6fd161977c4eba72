/*
 * Shows each Gallery as a row with its title and the image of its first photo. getView inflates a
 * row through newView when no recycled view is given and stores a ViewHolder with the name, image
 * and progress views as the row's tag. bindView then reads that holder back, sets the title and
 * starts the image download. Each adapter creates and keeps its own ImageDownloader.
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
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.Photo;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.ViewsUtils;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Gallery> {

	private static final String tag = "GalleryAdapter"; 
	private int width;
	private int height;
	private LayoutInflater mInflater;
	/**
	 * The same list given to the superclass; getCount reads its size from here.
	 */
	private List<Gallery> galleries;
	private final ImageDownloader imageDownloader;
	
	public GalleryAdapter(Context context, List<Gallery> objects) {
		super(context, 0, objects);
		this.galleries = objects;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageDownloader = new ImageDownloader();
		// Photo width and height are read once, in pixels, from dimension resources.
		this.width = getContext().getResources().getDimensionPixelOffset(R.dimen.galleries_photo_width);
		this.height = getContext().getResources().getDimensionPixelOffset(R.dimen.galleries_photo_height);
	}
	
	@Override
	public int getCount() {
	    // A null list yields zero rows instead of an exception.
	    return galleries != null ? galleries.size() : 0;
	}
	
	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		if (convertView == null) {
			// A new row gets its ViewHolder tag here; a recycled row already carries one from an
			// earlier newView call.
			view = newView(position, parent, getItem(position));
		} else {
			view = convertView;
		}

		// bindView needs the ViewHolder tag, so every row passed in must have been built by
		// newView.
		bindView(view, getItem(position), position);

		return view;
	}

	protected View newView(int position, ViewGroup parent, Gallery item) {
		final ViewHolder holder = new ViewHolder();
		final View v = mInflater.inflate(R.layout.galleries_photo_layout, null);
		holder.name = (TextView) v.findViewById(R.id.gallery_photo_name);
		holder.image = (ImageView) v.findViewById(R.id.gallery_photo_image);
		holder.progress = (ProgressBar) v.findViewById(R.id.gallery_photo_progress);
		// Storing the holder as the tag means findViewById runs once per inflated row, not on
		// every bind.
		v.setTag(holder);
		return v;
	}

	/**
	 * Binds or sets up the view received with data of the item at position
	 * @param view the view to setup
	 * @param position the index of the item in the list  
	 */
	protected void bindView(View view, Gallery item, int position) {
		final ViewHolder h = (ViewHolder) view.getTag();
		setHeadLine(item, h);
	    setImage(item, h);
	}
	
	 /**
     * Sets the image of the gallery's first photo into the ImageView
     * @param item the gallery item
     * @param h the holder of the item's views
     */
    private void setImage(Gallery item, ViewHolder h) {
    	
    	// Only the first photo is shown; a gallery with an empty photo list throws an
    	// IndexOutOfBoundsException here.
    	Photo photo = item.getPhotos().get(0);
        final ImageView image = h.image;
        
        if (photo.getPrefix() != null) {
        	// The image URL is a fixed base path followed by the photo's prefix.
        	String url = "http://www.daily-news.example/files/section_list_art_small/"; 
            url += photo.getPrefix();
            Log.i(tag, url);
            // Download image with progress bar visible
            ViewsUtils.invisible(image);
            // The progress bar may be absent from the layout; in that case the download starts
            // without one.
            if (h.progress != null) {
                ViewsUtils.visible(h.progress);
                imageDownloader.download(url, image, h.progress);
            } else {
                imageDownloader.download(url, image);
            }
        } else {
            // With no prefix, the image is removed from the layout so it takes no space.
            ViewsUtils.gone(image);
        }
    }
	
	private void setHeadLine(Gallery gallery, ViewHolder h) {
	    h.name.setText(gallery.getTitle());
	}
	
	/**
	 * Caches the row's child views so bindView can reach them without a lookup.
	 */
	private static class ViewHolder {
        TextView name;
        ImageView image;
        ProgressBar progress;
	}
}
