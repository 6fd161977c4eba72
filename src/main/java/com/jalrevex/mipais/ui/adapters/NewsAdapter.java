/*
 * Binds News items to list rows in one of three layouts. In large-list mode, the first item gets
 * the large layout if it has an image URL, and every other row gets the medium layout. In small
 * mode every row gets the small layout, which is filled by the same code as the medium one. Both
 * newView and setUpView call getItemViewType, so the inflated layout and the binding always agree.
 * Saved news take their image from the local NewsDb; other news take it from the downloader's
 * cache or start a download.
 */
package com.jalrevex.mipais.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.db.NewsDb;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.NewsEntity;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.ViewsUtils;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {

	private static final String tag = "NewsAdapter";
	/**
	 * Only stored and returned through its accessors in this class.
	 */
	private boolean savedNewsDeleteMode = false;
	
	private LayoutInflater mInflater;
	private ImageDownloader imageDownloader;
	private final boolean showFirstLarge;
	private ListTypeEnum listType;

	public NewsAdapter(Context context, ListTypeEnum listType, List<News> objects) {
		super(context, R.id.tvHeadline, objects);
		this.listType = listType;
		// Two view types are used only in large mode; small mode uses ITEM_SMALL alone.
		this.showFirstLarge = listType == ListTypeEnum.LIST_LARGE;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be an Activity whose Application is a MiPaisApplication, or a
		// ClassCastException is thrown here.
		this.imageDownloader = ((MiPaisApplication) ((Activity) context).getApplication()).getImageDownloader();
		// The fade-in animation is set on the downloader that the application returns.
		this.imageDownloader.setAnimationOnShow(AnimationUtils.loadAnimation(context, R.anim.anim_general_fade_in));
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns the item type's ordinal: 0 or 1 in large mode, and 2 in small
		// mode, so there the count must cover all three types.
		return showFirstLarge ? 2 : EnumListItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		
    	int ordinal = 0;
    	
        switch (listType) {
        	case LIST_LARGE:
        		// The large layout needs an image: position 0 with an image URL gives ITEM_LARGE
        		// (0); position 0 without one, or any other position, gives ITEM_MEDIUM (1).
        		// getItem(0) requires a non-empty list.
        		ordinal = (position == 0 && getItem(0).getImageurl() != null) ? EnumListItemType.ITEM_LARGE.ordinal() : EnumListItemType.ITEM_MEDIUM.ordinal();
        		break;
        	case LIST_SMALL:
        		// Every row in small mode has type 2.
        		ordinal = EnumListItemType.ITEM_SMALL.ordinal();
                break;
        }
        return ordinal;
   }

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		
		View v;
		// The list only hands back a recycled row of the same view type, so its layout already
		// matches the position.
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent, getItem(position));
		}

		setUpView(v, position, getItem(position));

		return v;
	}

	protected View newView(int position, ViewGroup parent, News item) {
		// The same type that setUpView uses later, so each layout is bound by the matching setup
		// method.
		final int itemType = getItemViewType(position);
		View v;
		if (EnumListItemType.ITEM_LARGE.ordinal() == itemType) {
			v = mInflater.inflate(R.layout.news_list_item_large_layout, parent, false);
		} else if (EnumListItemType.ITEM_MEDIUM.ordinal() == itemType) {
			v = mInflater.inflate(R.layout.news_list_item_medium_layout, parent, false);
		} else {
			v = mInflater.inflate(R.layout.news_list_item_small_layout, parent, false);
		}
		return v;
	}

	/**
	 * Sets up the view received with data of the item at position
	 * 
	 * @param v
	 *            the view to setup
	 * @param position
	 *            the index of the item in the list
	 */
	protected View setUpView(View v, int position, News item) {

		// The row's type decides which setup method runs, and so which views each layout must
		// contain.
		final int itemType = getItemViewType(position);
		if (EnumListItemType.ITEM_LARGE.ordinal() == itemType) {
			setUpLargeItem(v, item);
		} else if (EnumListItemType.ITEM_MEDIUM.ordinal() == itemType) {
			setUpMediumItem(v, item);
		} else {
			setUpSmallItem(v, item);
		}

		return v;
	}

	private void setUpLargeItem(View v, News news) {

		final ViewGroup vgImgContainer = (ViewGroup) v.findViewById(R.id.vgImgContainer);
		
		final TextView tvHeadline = (TextView) v.findViewById(R.id.tvHeadline);
		final TextView tvSuperHead = (TextView) v.findViewById(R.id.tvSuperHead);
		final TextView tvLead = (TextView) v.findViewById(R.id.tvLead);

		tvHeadline.setText(Html.fromHtml(news.getHeadline()));

		// The superhead and lead are hidden when null, so a recycled row never keeps text from an
		// earlier item.
		if (news.getSuperhead() != null) {
			tvSuperHead.setText(Html.fromHtml(news.getSuperhead()));
			tvSuperHead.setVisibility(View.VISIBLE);
		} else {
			tvSuperHead.setVisibility(View.GONE);
		}

		if (news.getLead() != null) {
			tvLead.setText(Html.fromHtml(news.getLead()));
			tvLead.setVisibility(View.VISIBLE);
		} else {
			tvLead.setVisibility(View.GONE);
		}

		// Large rows use the full image URL, and medium and small rows use the thumbnail.
		setNewsImage(news, vgImgContainer);

	}

	private void setUpMediumItem(View v, News news) {

		final ViewGroup vgImgContainer = (ViewGroup) v.findViewById(R.id.vgImgContainer);
		
		final TextView tvHeadline = (TextView) v.findViewById(R.id.tvHeadline);
		final TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
		
		tvHeadline.setText(Html.fromHtml(news.getHeadline()));
		
		// A null content hides its view, so a recycled row shows no stale text.
		if (news.getContent() != null) {
			tvContent.setText(Html.fromHtml(news.getContent()));
			tvContent.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		
		setThumbNewsImage(news, vgImgContainer);
	}

	private void setUpSmallItem(View v, News news) {
		// Small rows reuse the medium binding, so the small layout must hold the same view ids as
		// the medium one.
		setUpMediumItem(v, news);
		
	}

	/**
	 * Sets the image into the ImageView
	 * 
	 * @param news
	 * @param vgContainer
	 *            the container of this image
	 */
	private void setNewsImage(News news, final ViewGroup vgContainer) {

		final String url = news.getImageurl();
		final Boolean hasImage = url != null;
		final ImageView imgImage = (ImageView) vgContainer.findViewById(R.id.imgImage);
		final ProgressBar pgbLoading = (ProgressBar) vgContainer.findViewById(R.id.pgbLoading);

		// The image view's tag records, as a Boolean, whether this item has an image.
		imgImage.setTag(hasImage);

		if (hasImage) {

			// Saved news read their stored bitmap from the database on the calling thread, and the
			// database is closed right after the one fetch.
			if (news.isSavedNews()) {

				ViewsUtils.invisible(imgImage);
				// The container is made visible again, since a recycled row may have had it gone.
				ViewsUtils.visible(vgContainer, pgbLoading);

				final NewsDb newsDb = new NewsDb(getContext());
				final NewsEntity ne = newsDb.fetchNewsEntitiyWithBitmap(news.getId(), news.getHeadline());
				newsDb.close();

				if (ne != null && ne.bitmap != null) {

					// The stored bytes are decoded into a Bitmap and set as the image.
					Bitmap bm = BitmapFactory.decodeByteArray(ne.bitmap, 0, ne.bitmap.length);
					imgImage.setImageDrawable(new BitmapDrawable(bm));
					ViewsUtils.visible(imgImage);
				} else {
					// Without stored bytes the image stays invisible, and only the progress bar is
					// hidden below.
					Log.d(tag, "The news had no image or could not load image from db");
				}

				ViewsUtils.gone(pgbLoading);

			} else {

				// A cache hit is shown at once, with no progress bar.
				final Bitmap bitmapFromCache = imageDownloader.getBitmapFromCache(url);
				if (bitmapFromCache != null) {
					imgImage.setImageBitmap(bitmapFromCache);
					ViewsUtils.visible(vgContainer, imgImage);
					ViewsUtils.gone(pgbLoading);
				} else {
					// Donwload image with progress bar visible
					ViewsUtils.invisible(imgImage);
					ViewsUtils.visible(vgContainer, pgbLoading);
					// On a cache miss the downloader gets both the image and the progress bar for
					// this row.
					imageDownloader.download(url, imgImage, pgbLoading);
				}
			}
		} else {
			// With no URL, the whole image container is removed from the row.
			ViewsUtils.gone(vgContainer);
		}

	}
	
	/**
	 * Sets the image into the ImageView
	 * 
	 * @param news
	 * @param vgContainer
	 *            the container of this image
	 */
	private void setThumbNewsImage(News news, final ViewGroup vgContainer) {

		// Same flow as setNewsImage but keyed on the thumbnail URL; saved news still load the
		// bitmap stored in the database for their id and headline.
		final String url = news.getImageThumb();
		final Boolean hasImage = url != null;
		final ImageView imgImage = (ImageView) vgContainer.findViewById(R.id.imgImage);
		final ProgressBar pgbLoading = (ProgressBar) vgContainer.findViewById(R.id.pgbLoading);

		imgImage.setTag(hasImage);

		if (hasImage) {

			if (news.isSavedNews()) {

				ViewsUtils.invisible(imgImage);
				ViewsUtils.visible(vgContainer, pgbLoading);

				final NewsDb newsDb = new NewsDb(getContext());
				final NewsEntity ne = newsDb.fetchNewsEntitiyWithBitmap(news.getId(), news.getHeadline());
				newsDb.close();

				if (ne != null && ne.bitmap != null) {

					Bitmap bm = BitmapFactory.decodeByteArray(ne.bitmap, 0, ne.bitmap.length);
					imgImage.setImageDrawable(new BitmapDrawable(bm));
					ViewsUtils.visible(imgImage);
				} else {
					Log.d(tag, "The news had no image or could not load image from db");
				}

				ViewsUtils.gone(pgbLoading);

			} else {

				final Bitmap bitmapFromCache = imageDownloader.getBitmapFromCache(url);
				if (bitmapFromCache != null) {
					imgImage.setImageBitmap(bitmapFromCache);
					ViewsUtils.visible(vgContainer, imgImage);
					ViewsUtils.gone(pgbLoading);
				} else {
					// Donwload image with progress bar visible
					ViewsUtils.invisible(imgImage);
					ViewsUtils.visible(vgContainer, pgbLoading);
					imageDownloader.download(url, imgImage, pgbLoading);
				}
			}
		} else {
			ViewsUtils.gone(vgContainer);
		}

	}

	/**
	 * Ordinals are used as view type numbers, so reordering these changes getItemViewType results
	 * and the count in getViewTypeCount.
	 */
	public static enum EnumListItemType {
        ITEM_LARGE,
        ITEM_MEDIUM,
        ITEM_SMALL;
    }
	
	/**
	 * Fixed at construction; decides which item types the adapter can produce.
	 */
	public static enum ListTypeEnum {
        LIST_LARGE,
        LIST_SMALL
    }

	/**
	 * Flag telling whether the adapter is in saved news deletion mode.
	 * 
	 * @return if there can be news deleted
	 */
	public boolean isSavedNewsDeleteMode() {
		return savedNewsDeleteMode;
	}
	
	/**
	 * Sets the deletion mode
	 * 
	 * @param savedNewsDeleteMode
	 */
	public void setSavedNewsDeleteMode(boolean savedNewsDeleteMode) {
		this.savedNewsDeleteMode = savedNewsDeleteMode;
	}
	
	/**
	 * Removes this news from the adapter
	 * 
	 * @param n the news to remove
	 */
	public void removeNews(News n) {
		// ArrayAdapter.remove drops the first element equal to n from the adapter's list.
		remove(n);
	}
	
	
}
