/*
 * Shows the videos of a gallery as list rows, each with a thumbnail frame and a title. getView
 * reuses a recycled row or inflates one through newView, which caches the frame and name views in
 * a ViewHolder tag. bindView then sets the title and starts the thumbnail download through the
 * single ImageDownloader that the adapter owns.
 */
package com.jalrevex.mipais.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Video;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.ViewsUtils;

import java.util.List;

/**
 * Adapter que muestra los videos que pertenecen a una galeria
 */
public class VideoGalleryAdapter extends ArrayAdapter<Video> {
    private static final String     tag     = "GalleryAdapter";
    private List<Video> videos;
    private Typeface arialRounded;
    private LayoutInflater mInflater;

    private final ImageDownloader imageDownloader;

    private int width;
    private int height;

    public VideoGalleryAdapter(Context context, List<Video> videos) {
        super(context, 0, videos);

        this.videos = videos;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageDownloader = new ImageDownloader();

        // Dimension resources are converted to whole pixels, and getDimensionPixelOffset drops any
        // fraction.
        width = getContext().getResources().getDimensionPixelOffset(R.dimen.galleries_photo_width);

        height = getContext().getResources().getDimensionPixelOffset(R.dimen.galleries_photo_height);
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (convertView == null) {
            v = newView(position, parent, getItem(position));
        } else {
            v = convertView;
        }

        // Runs for both new and recycled rows, so title and thumbnail always match the item at
        // this position.
        bindView(v, getItem(position), position);

        return v;
    }

    protected View newView(int position, ViewGroup parent, Video video) {
        ViewHolder holder = new ViewHolder();

        View v = mInflater.inflate(R.layout.galleries_videos_layout, null);

        holder.frame = (ImageView) v.findViewById(R.id.gallery_video_frame);
        holder.name = (TextView) v.findViewById(R.id.gallery_video_name);

        // The typeface is set once, at inflation, because the same TextView stays with the row
        // each time it is recycled.
        holder.name.setTypeface(arialRounded);
        v.setTag(holder);

        return v;
    }

    protected void bindView(View view, Video video, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        setHeadLine(video, holder);

        setFrame(video, holder);
    }

    private void setFrame(Video video, ViewHolder holder) {

        ImageView imageView = holder.frame;

        // Hidden before each request, so a recycled row does not keep showing its old thumbnail;
        // unlike the photo rows, no progress view is passed.
        ViewsUtils.invisible(imageView);

        // getThumb must not be null here. A thumb containing "https" anywhere is used as a full
        // address; any other value counts as a file name and is appended to the fixed section
        // path, so "a.jpg" becomes that path followed by "a.jpg".
        if (video.getThumb().contains("https")) {

            imageDownloader.download(video.getThumb(), imageView);
        } else {
            imageDownloader.download("http://www.newspaper.example/files/section_list_art_small/" + video.getThumb(), imageView);

        }
    }

    private void setHeadLine(Video video, ViewHolder h) {
        // The title is trimmed of surrounding whitespace. A null title sets the name to GONE so it
        // takes no space, and VISIBLE is set again because the row may be recycled from a hidden
        // one.
        if (video.getTitle() != null) {
            h.name.setText(video.getTitle().trim());
            h.name.setVisibility(View.VISIBLE);
        } else {
            h.name.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        public ImageView frame;
        public TextView  name;
    }
}
