/*
 * Shows the photos of a gallery as list rows, each with an image loaded from the network and a
 * progress bar. getView reuses a recycled row or inflates one through newView, which keeps the
 * row's image and progress views in a ViewHolder set as the row's tag. bindView then reads that
 * tag, and setImage builds the URL and starts the download. One ImageDownloader is created with
 * the adapter and used by every row.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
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

/**
 * Adapter que muestra las fotos que pertenecen a una galeria
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {
    private static final String     tag     = "PhotoAdapter";
    /**
     * Same list that is given to super; getCount reads this reference and returns zero when it is
     * null.
     */
    private              List<Photo> photos;

    private LayoutInflater mInflater;

    private final ImageDownloader imageDownloader;

    /**
     * Resource id 0 goes to super because getView is overridden and rows are inflated here
     * instead.
     */
    public PhotoAdapter(Context context, List<Photo> photos) {
        super(context, 0, photos);

        this.photos = photos;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageDownloader = new ImageDownloader();
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        View v;

        // A recycled row already carries its ViewHolder tag from newView, so only a null one is
        // inflated; both kinds are rebound below because a recycled row may still show another
        // photo.
        if (convertView == null) {
            v = newView(position, parent, getItem(position));
        } else {
            v = convertView;
        }

        bindView(v, getItem(position), position);

        return v;
    }

    protected View newView(int position, ViewGroup parent, Photo photo) {
        ViewHolder holder = new ViewHolder();

        View v = mInflater.inflate(R.layout.gallery_photo_image_row, null);

        holder.image = (ImageView) v.findViewById(R.id.gallery_photo_image);
        holder.progress = (ProgressBar) v.findViewById(R.id.gallery_photo_progress);
        // bindView casts this tag back, so every row must be created through newView.
        v.setTag(holder);

        return v;
    }

    protected void bindView(View view, Photo photo, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        setImage(photo, holder);
    }

    private void setImage(Photo photo, ViewHolder holder) {

        ImageView imageView = holder.image;

        // A photo without a prefix has nothing to fetch, so its image view is removed from the
        // layout with gone.
        if (photo.getPrefix() != null) {

            String url = "http://www.newspaper.example/";
            url += photo.getPrefix();

            // The image stays hidden but keeps its space while the progress bar shows; both views
            // are then handed to the downloader.
            ViewsUtils.invisible(imageView);
            ViewsUtils.visible(holder.progress);

            imageDownloader.download(url, imageView, holder.progress);

        } else {
            ViewsUtils.gone(imageView);
        }
    }

    private static class ViewHolder {
        public ImageView   image;
        public ProgressBar progress;
    }
}
