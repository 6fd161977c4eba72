/*
 * Fragment that shows one news item: headline, HTML body with clickable links, section name, a
 * font-size seek bar, either a video thumbnail or an image pager, an extra list of news from the
 * same section, a banner, comment and rate panels, and sharing by email, Facebook or a
 * host-supplied Twitter handler. setNews must be called before the view is created, since
 * onCreateView hands the item to the child fragments and loadData reads it. The comment and rate
 * panels share currentFeedbackFrame and nextFeedbackFrame: only one is open at a time, and
 * switching panels first collapses the open one, then expands the queued one when the collapse
 * animation ends. Opening a panel locks scrolling of vgContent, and the content's touch listener
 * uses that lock to know a panel must be closed.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Audio;
import com.jalrevex.mipais.common.model.Image;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.Video;
import com.jalrevex.mipais.common.services.media.GetVideosResult;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.twitter.CredentialStore;
import com.jalrevex.mipais.ui.activities.GalleryActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.adapters.NewsAdapter;
import com.jalrevex.mipais.ui.adapters.NewsImagesAdapter;
import com.jalrevex.mipais.ui.components.LockableScrollView;
import com.jalrevex.mipais.ui.components.VerticalTextView;
import com.jalrevex.mipais.ui.utils.AppsUtils;
import com.jalrevex.mipais.ui.utils.Dialog;
import com.jalrevex.mipais.ui.utils.FragmentUtil;
import com.jalrevex.mipais.ui.utils.StringUtils;
import com.jalrevex.mipais.ui.widget.CirclePageIndicator;
import com.jalrevex.mipais.ui.widget.TweetDialog;
import com.jalrevex.mipais.ui.widget.TweetDialog.TweetDialogCallback;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.mautibla.utils.ViewUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends Fragment {

	/**
	 * Smallest body text size; the seek bar progress is added to it, so progress 0 gives 16 and
	 * the default progress 3 gives 19, in the scaled units that TextView.setTextSize(float) uses.
	 */
	private final static int minNewsTextSize = 16;
	private final static int defaultNewsTextSizeProgress = 3;
	/**
	 * Built anew on each Facebook share click; onActivityResult forwards results to this same
	 * instance so a running authorize flow can complete.
	 */
	private Facebook facebook;
	private OnNewsSelectedListener onNewsSelectedListener;
	/**
	 * Supplied through setNews; onCreateView and loadData both dereference it, so it must be set
	 * before the fragment's view is created.
	 */
	private News news;
	private OnGoBackListener onGoBackListener;

	private ImageDownloader imageDownloader;
	private LockableScrollView vgContent;

	private TextView tvNewsTitle;

	private ViewPager imgNewsImage;

	private TextView tvNewsContent;

	private VerticalTextView tvSectionName;

	private ViewGroup vgSectionName;

	private ViewGroup vgSectionNameBlock;

	private SeekBar skbFontSize;

	private View btnShareMail;

	private View btnShareFacebook;

	private View btnShareTwitter;

	private LinearLayout vgFeedbackContainer;

	private View btnComment;

	private View btnRate;

	/**
	 * Rate panel; it and frComments are the only panels the content touch listener checks when
	 * closing.
	 */
	private NewsDetailRateFragment frRate;

	/**
	 * Panel that is currently expanded, or null; set by expandFragment and cleared only when the
	 * collapse animation ends, so it stays set while a collapse is running.
	 */
	private Fragment currentFeedbackFrame;

	private TextView tvTitleListExtra;

	private NewsListFragment frNewsListExtra;

	private ViewGroup.LayoutParams layoutParams;

	private RelativeLayout.LayoutParams params;

	private RelativeLayout leftPanelLayout;

	private ImageView sectionNameShadow;

	private View btnVideo;

	private View btnAudio;

	private ImageView vVideoFrame;

	private ImageView vVideoImage;

	private ProgressBar pgbLoading;

	private CirclePageIndicator circleIndicator;

	private OnShareTwitterListener onShareTwitterListener;

	/**
	 * Panel queued to open once the running collapse finishes; null means the collapse only
	 * closes.
	 */
	private Fragment nextFeedbackFrame;

	private NewsDetailCommentsFragment frComments;

	private FragmentManager fm;

	private BannerFragment frAds;

    /**
     * Root view inflated in onCreateView and returned as this fragment's view.
     */
    ViewGroup vg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		vg = (ViewGroup) inflater.inflate(R.layout.news_detail_layout,
				container, false);

		// The downloader comes from the application object, so the fade-in animation set on it
		// below applies to that shared instance.
		imageDownloader = ((MiPaisApplication) getActivity().getApplication())
				.getImageDownloader();

		vgContent = (LockableScrollView) vg.findViewById(R.id.vgContent);

		tvNewsTitle = (TextView) vg.findViewById(R.id.tvNewsTitle);
		imgNewsImage = (ViewPager) vg.findViewById(R.id.imgNewsImage);
		pgbLoading = (ProgressBar) vg.findViewById(R.id.pgbLoading);
		tvNewsContent = (TextView) vg.findViewById(R.id.tvNewsContent);

		tvSectionName = (VerticalTextView) vg.findViewById(R.id.tvSectionName);

		vgSectionName = (ViewGroup) vg.findViewById(R.id.vgSectionName);
		vgSectionNameBlock = (ViewGroup) vg
				.findViewById(R.id.vgSectionNameBlock);
		skbFontSize = (SeekBar) vg.findViewById(R.id.skbFontSize);
		vgFeedbackContainer = (LinearLayout) vg
				.findViewById(R.id.vgFeedbackContainer);

		btnComment = vg.findViewById(R.id.btnComment);
		btnComment.setOnClickListener(btnFeedbackOnClickListener);
		btnRate = vg.findViewById(R.id.btnRate);
		btnRate.setOnClickListener(btnFeedbackOnClickListener);

		tvTitleListExtra = (TextView) vg.findViewById(R.id.tvTitleListExtra);
		btnVideo = vg.findViewById(R.id.btnVideo);
		btnAudio = vg.findViewById(R.id.btnAudio);

		leftPanelLayout = (RelativeLayout) vg
				.findViewById(R.id.vgLeftPanelDetail);
		sectionNameShadow = (ImageView) vg
				.findViewById(R.id.imgSectionNameShadow);

		btnShareMail = vg.findViewById(R.id.btnShareMail);
		btnShareMail.setOnClickListener(btnShareMailOnClickListener);
		btnShareFacebook = vg.findViewById(R.id.btnShareFacebook);
		btnShareFacebook.setOnClickListener(btnShareFacebookOnClickListener);
		btnShareTwitter = vg.findViewById(R.id.btnShareTwitter);
		btnShareTwitter.setOnClickListener(btnShareTwitterOnClickListener);

		vVideoFrame = (ImageView) vg.findViewById(R.id.news_video_frame);
		vVideoImage = (ImageView) vg.findViewById(R.id.news_video_image);

		circleIndicator = (CirclePageIndicator) vg.findViewById(R.id.circles);

		fm = getFragmentManager();

		// Pairs each container id with the fragment to put in it, so all four children are placed
		// through one FragmentUtil call.
		Map<Integer, Fragment> fragments = new TreeMap<Integer, Fragment>();

		frAds = new BannerFragment();
		fragments.put(R.id.vgAdsDetail, frAds);

		frNewsListExtra = (NewsListFragment) Fragment.instantiate(
				getActivity(), NewsListFragment.class.getName());
		frNewsListExtra.setOnNewsSelectedListener(newsListSelectedListener);
		// This call reads news, so news has to be set before onCreateView runs.
		frNewsListExtra.loadSelectedSection(news.getSection(), news, NewsAdapter.ListTypeEnum.LIST_SMALL, false);
		fragments.put(R.id.vgNewsListExtraDetail, frNewsListExtra);

		frComments = (NewsDetailCommentsFragment) Fragment.instantiate(
				getActivity(), NewsDetailCommentsFragment.class.getName());
		frComments.setCurrentNews(news);
		fragments.put(R.id.vgCommentsFragment, frComments);

		frRate = (NewsDetailRateFragment) Fragment.instantiate(getActivity(),
				NewsDetailRateFragment.class.getName());
		frRate.setCurrentNews(news);
		fragments.put(R.id.vgRateFragment, frRate);

		FragmentUtil.replaceContent(fm, false, fragments);

		
		// While scrolling is locked, a panel is open: the first touch unlocks scrolling, collapses
		// the visible panel and consumes the event by returning true. While scrolling is enabled
		// it returns false, so the scroll view handles the touch as usual.
		vgContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean result = true;
				if (!vgContent.isScrollable()) {
					vgContent.setScrollingEnabled(true);

					Fragment fr = null;
					// Comments are checked before rate, and the comments fragment's hideKeyboard
					// is called before it collapses; if neither view is visible, only scrolling is
					// unlocked.
					if (frComments.getView().getVisibility() == View.VISIBLE) {
						fr = frComments;
						frComments.hideKeyboard();
					}
					else if (frRate.getView().getVisibility() == View.VISIBLE) {
						fr = frRate;
					}

					if (fr != null) {
						collapseFragment(fr);
					}

				} else {
					Log.i(this.getClass().getSimpleName(), "Scroll touched");
					result = false;
				}

				return result;
			}

		});

		vgSectionNameBlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onGoBackListener != null) {
					onGoBackListener.onGoBack();
				}

			}
		});

		skbFontSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress is added to the minimum, e.g. progress 5 gives size 21.
				tvNewsContent.setTextSize(progress + minNewsTextSize);

			}
		});

		imageDownloader.setAnimationOnShow(AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_general_fade_in));

		// Set after the listener is attached; moving from the seek bar's starting progress to 3
		// fires onProgressChanged, which applies the initial text size of 19.
		skbFontSize.setProgress(defaultNewsTextSizeProgress);

		// Runs last, after every view field has been looked up, because loadData uses them.
		loadData();

		return vg;
	}

    /**
     * Passes a selection in the extra news list on to this fragment's own listener; the selection
     * is dropped if no listener was set.
     */
    private NewsListFragment.OnNewsSelectedListener newsListSelectedListener = new NewsListFragment.OnNewsSelectedListener() {
		@Override
		public void onNewsSelected(News selectedNews) {
			if (NewsDetailFragment.this.onNewsSelectedListener != null) {
				Log.i("SectionFragment",
						"List Selected , news id " + selectedNews.getId());
				NewsDetailFragment.this.onNewsSelectedListener
						.onNewsSelected(selectedNews);
			}
		}

	};

	public void onResume() {

		super.onResume();
		// Each time the fragment resumes, the window's soft input mode is set to always hidden.
		hideKeyboard();
	}

	private void hideKeyboard() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	public OnNewsSelectedListener getOnNewsSelectedListener() {
		return onNewsSelectedListener;
	}

	public void setOnNewsSelectedListener(
			OnNewsSelectedListener onNewsSelectedListener) {
		this.onNewsSelectedListener = onNewsSelectedListener;
	}

	public static interface OnNewsSelectedListener {
		void onNewsSelected(News news);
	}

	public OnGoBackListener getOnGoBackListener() {
		return onGoBackListener;
	}

	public void setOnGoBackListener(OnGoBackListener onGoBackListener) {
		this.onGoBackListener = onGoBackListener;
	}

	public static interface OnGoBackListener {
		void onGoBack();
	}

	/**
	 * Fills the views from news: enables the media buttons that have content, shows the first
	 * video's thumbnail or else an image pager, or hides the pager's container when there are no
	 * images, then sets the texts and section colours and keeps the left panel as wide as the
	 * section label.
	 */
	public void loadData() {
		layoutParams = vgSectionName.getLayoutParams();

		final List<Video> videos = news.getNewsDetail().getVideos();
		final List<Audio> audios = news.getNewsDetail().getAudios();

		if (videos != null && videos.size() > 0) {

			// Full opacity and enabled only when at least one video exists; otherwise the button
			// is only disabled and its alpha is left as inflated.
			btnVideo.setAlpha(1);
			btnVideo.setEnabled(true);

			// The whole video list is wrapped in a GetVideosResult and passed to the gallery as an
			// intent extra.
			final GetVideosResult vResult = new GetVideosResult();
			vResult.setVideos(videos);

			btnVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToVideoGallery(vResult);

				}
			});

		} else {
			btnVideo.setEnabled(false);
		}

		// Audio has no else branch: with no audios the button keeps its inflated state. Only the
		// first audio is ever played.
		if (audios != null && audios.size() > 0) {

			btnAudio.setAlpha(1);
			btnAudio.setEnabled(true);

			btnAudio.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					showAudio(audios.get(0));

				}
			});

		}       

		// Video asignado a la nota
		if (videos != null && videos.size() > 0) {

			// A thumb containing "http" anywhere is used as given; any other value gets a fixed
			// site prefix, e.g. "img/v.jpg" becomes that prefix followed by "img/v.jpg".
			if (videos.get(0).getThumb().contains("http")) {
				imageDownloader.download(videos.get(0).getThumb(),
						vVideoFrame);
			} else {
				imageDownloader.download(
						"http://www.jalrevex.com.uy/" + videos.get(0).getThumb(),
						vVideoFrame);
			}

			// A video takes the place of the image pager and its page indicator.
			ViewUtils.gone(imgNewsImage, circleIndicator);
			ViewUtils.visible(vVideoFrame, vVideoImage);

			final Video video = videos.get(0);

			vVideoImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// getSourceActivity casts the host, so this click requires the host activity
					// to be a SourceActivity.
					getSourceActivity().showVideo(video);
				}
			});

		} else {
			ViewUtils.gone(vVideoFrame, vVideoImage);

			List<Image> images = news.getNewsDetail().getImages();
			if ( images != null && images.size() != 0) {
			    ViewUtils.visible( imgNewsImage, circleIndicator);
			    imgNewsImage.setAdapter(new NewsImagesAdapter(this, images));
			    circleIndicator.setViewPager(imgNewsImage);
			    
			    /* Mientras el paginador de imagenes esta a mitad de un desplazamiento,
                 * se impide que el contenedor intercepte el evento touch.
                 */
			    imgNewsImage.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        // scrollX modulo width is how far the pager sits between two pages: with
                        // width 500 and scrollX 1230 the offset is 230, which lies between 10 and
                        // 490, so the parent may not intercept; at scrollX 1005 the offset is 5
                        // and the parent may intercept. Returning false still lets the pager
                        // handle the touch.
                        int fragmentOffset = v.getScrollX() % v.getWidth();
                        if ((fragmentOffset > 10) && (fragmentOffset < v.getWidth() - 10)) {
                            imgNewsImage.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                });
			}else {
			    // With no images, the pager's parent container is hidden instead of only the
			    // pager.
			    ViewUtils.gone(((View) imgNewsImage.getParent()));
			}
		}

		tvNewsTitle.setText(news.getHeadline());

		// Agrega soporte a los links del HTML.
		tvNewsContent.setText(Html
				.fromHtml(news.getNewsDetail().getBody()));

		// LinkMovementMethod makes the links kept by Html.fromHtml clickable.
		tvNewsContent.setMovementMethod(LinkMovementMethod.getInstance());

		tvSectionName.setText(news.getSection().getName().toLowerCase());
		vgSectionName.setBackgroundColor(news.getSection()
				.getBackGroundColor());
		tvTitleListExtra.setBackgroundColor(news.getSection()
				.getBackGroundColor());

		ViewTreeObserver obs = tvSectionName.getViewTreeObserver();
		// The listener is never removed, so before every draw the left panel and its shadow are
		// resized to the section label's current width; returning true lets each draw go ahead.
		obs.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				leftPanelLayout.getLayoutParams().width = tvSectionName
						.getWidth();
				sectionNameShadow.getLayoutParams().width = tvSectionName
						.getWidth();
				return true;
			}
		});
	}

	public void setNews(News news) {
		this.news = news;
	}

	/**
	 * Records the panel as current, starts the expand animations on the feedback container and the
	 * body text, then shows the panel's view.
	 */
	void expandFragment(Fragment fr) {
		currentFeedbackFrame = fr;
		vgFeedbackContainer.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_news_detail_feedback_expand));

		tvNewsContent.startAnimation(AnimationUtils
				.loadAnimation(getActivity(),
						R.anim.anim_news_detail_content_expand_response));

		fr.getView().setVisibility(View.VISIBLE);

		// Locked while the panel is open, so the next touch on the content closes it.
		vgContent.setScrollingEnabled(false);
	}

	/**
	 * Only starts the collapse animation and unlocks scrolling; hiding the panel and opening any
	 * queued panel happen in collapseAnimListener when the animation ends.
	 */
	void collapseFragment(Fragment fr) {
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_news_detail_feedback_collapse);

		anim.setAnimationListener(collapseAnimListener);

		vgFeedbackContainer.startAnimation(anim);
		vgContent.setScrollingEnabled(true);
	}

	private AnimationListener collapseAnimListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// Hides and clears the panel that was open; expandFragment does not touch
			// nextFeedbackFrame, so the queued panel is cleared only after it is expanded.
			currentFeedbackFrame.getView().setVisibility(View.GONE);
			currentFeedbackFrame = null;

			if (nextFeedbackFrame != null) {
				expandFragment(nextFeedbackFrame);
				nextFeedbackFrame = null;
			}
		}
	};

	/**
	 * At animation end, swaps the section block's width and height and shifts it left by the new
	 * height. For a block 40 wide and 200 high, the left panel becomes 200 wide, the block becomes
	 * 200 wide and 40 high, and translationX becomes -40.
	 */
	Animation.AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			leftPanelLayout.getLayoutParams().width = vgSectionName.getHeight();

			// intercambia ancho y alto del nombre de seccion
			int width = vgSectionName.getHeight();
			int height = vgSectionName.getWidth();
			vgSectionName.getLayoutParams().height = height;
			vgSectionName.getLayoutParams().width = width;
			vgSectionName.setTranslationX(-height);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			layoutParams = vgSectionName.getLayoutParams();
		}
	};

	/**
	 * Reads one byte at a time until read returns -1 and decodes the bytes with the platform
	 * default charset; an empty stream gives an empty string. The stream is not closed here, so
	 * the caller must close it.
	 */
	public static String readInputStreamAsString(InputStream in)
			throws IOException {

		BufferedInputStream bis = new BufferedInputStream(in);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int result = bis.read();
		while (result != -1) {
			byte b = (byte) result;
			buf.write(b);
			result = bis.read();
		}
		return buf.toString();
	}

	/**
	 * Loads the HTML email template from assets and fills it with MessageFormat, then sends the
	 * result through AppsUtils; if the asset cannot be read, the stack trace is printed and
	 * nothing is sent.
	 */
	private void shareMail() {

		String emailTemplate;
		try {
			InputStream in = getActivity().getAssets().open("email_html_template.txt");
			emailTemplate = readInputStreamAsString(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		StringBuilder subject = new StringBuilder(
				getString(R.string.news_detail_email_subject));
		subject.append(" " + news.getHeadline());

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				return getEmailLogo();
			}
		};

		// Template arguments: {0} is the lead, or empty when blank, {1} the headline, {2} the body
		// with each newline turned into a br tag, and {3} the article URL. Values go in as they
		// are, and MessageFormat treats single quotes in the template as escapes.
		String bodyString = MessageFormat.format(emailTemplate,
				StringUtils.isBlank(news.getLead()) ? "" : news.getLead(),
				news.getHeadline(), news.getNewsDetail().getBody()
						.replace("\n", "<br/>"), news.getNewsDetail().getUrl());

		AppsUtils.sendHTMLEmail(getActivity(), subject.toString(),
				Html.fromHtml(bodyString, imageGetter, null), null,
				"text/html");
	}

	private Drawable getEmailLogo() {
		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.draw_general_logo_jalrevex_email_sign);
		// Html only draws an ImageGetter drawable within the bounds set on it, so the bounds are
		// set to the logo's intrinsic size; every image source in the email resolves to this logo.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * Opens the comments (loading their list) or the rate panel; a panel already open is collapsed
	 * first, and collapsing the one shown closes it.
	 */
	private OnClickListener btnFeedbackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view other than btnComment selects the rate panel.
			Fragment fr = v == btnComment ? frComments : frRate;
			// The comment list is loaded only when comments is not already the open panel, so
			// tapping to close it does not reload.
			if (fr == frComments && currentFeedbackFrame != fr) {
				frComments.ShowList();
			}
			if (currentFeedbackFrame == null) {
				expandFragment(fr);
			} else {
				// Example: comments open and rate tapped, so rate is queued and comments collapse,
				// then rate expands when the animation ends. Tapping comments while comments are
				// open queues nothing, so it only closes.
				nextFeedbackFrame = currentFeedbackFrame == fr ? null : fr;
				collapseFragment(currentFeedbackFrame);
			}
		}
	};

	private OnClickListener btnShareMailOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shareMail();
		}
	};

	private OnClickListener btnShareFacebookOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			facebook = new Facebook(getString(R.string.key_facebook));

			registerWithFacebook();
		}
	};

	private void registerWithFacebook() {

		// A stored session is restored only when both the token and its expiry are present.
		String accessToken = CredentialStore
				.getFacebookAccessToken(getActivity().getApplicationContext());

		Long accessExpiers = CredentialStore
				.getFacebookAccessExpires(getActivity().getApplicationContext());

		boolean hasSession = accessToken != null && accessExpiers != null;

		if (hasSession) {

			Log.i(NewsDetailFragment.class.getName(),
					"Has a previous fb sesison [expires=" + accessExpiers + "]");

			facebook.setAccessToken(accessToken);
			facebook.setAccessExpires(accessExpiers);

		} else {
			Log.i(NewsDetailFragment.class.getName(),
					"Not have a previous fb session");
		}
		// When no valid session exists, authorization runs with a forced dialog; on success the
		// new token and expiry are saved before the share dialog opens. Cancelling only logs.
		if (!facebook.isSessionValid()) {

			if (hasSession) {
				Log.i(NewsDetailFragment.class.getName(),
						"But is not valid now");
			}

			facebook.authorize(getActivity(), new String[] {
					"publish_actions", "status_update" }, Facebook.FORCE_DIALOG_AUTH,
					new DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							Log.i(NewsDetailFragment.class.getName(),
									"fb auth onComplete FacebookAuth");
							String token = facebook.getAccessToken();
							long token_expires = facebook.getAccessExpires();

							// save this token
							CredentialStore.saveFacebookAccessToken(
									getActivity().getApplicationContext(),
									token);
							// save when it will expire
							CredentialStore.saveFacebookAccessExpiers(
									getActivity().getApplicationContext(),
									token_expires);

							showFacebookDialog();

						}

						@Override
						public void onFacebookError(FacebookError e) {
							Log.i(NewsDetailFragment.class.getName(),
									"fb auth onFacebookError");

							Dialog.showToast(getActivity()
									.getApplicationContext(),
									"Ocurrió un error al autenticar con facebook.");
						}

						@Override
						public void onError(DialogError e) {
							Log.e(NewsDetailFragment.class.getName(),
									"fb auth onError", e);

							Dialog.showToast(getActivity()
									.getApplicationContext(),
									"Ocurrió un error al autenticar con facebook.");
						}

						@Override
						public void onCancel() {
							Log.i(NewsDetailFragment.class.getName(),
									"auth onCancel");

						}
					});

		} else {
			Log.i(NewsDetailFragment.class.getName(),
					"Already facebook authorized");
			showFacebookDialog();
		}
	}

	private void showFacebookDialog() {

		// The tweet dialog is reused with the Facebook layout; its callback posts the typed text
		// with the news image URL.
		TweetDialogCallback calback = new TweetDialog.TweetDialogCallback() {

			@Override
			public void tweetMsg(String msg) {
				postFacebookMessage(msg, news.getImageurl());
			}

		};

		final TweetDialog alert = new TweetDialog(getActivity(),
				"Enviar a Facebook", calback, news.getNewsDetail()
						.getUrl(), R.layout.facebook_dialog);
		alert.show();

		// The listener is attached after show, and on dismiss it sets the soft keyboard back to
		// always hidden.
		alert.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {

				getActivity().getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
	}

	/**
	 * Posts to the user's feed through AsyncFacebookRunner, whose callbacks arrive off the UI
	 * thread; that is why each toast is posted with runOnUiThread.
	 */
	private void postFacebookMessage(String msg, String imageUrl) {

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

		Bundle params = new Bundle();
		params.putString("message", msg);

		// A "picture" parameter is added only when an image URL is present.
		if (imageUrl != null) {
			params.putString("picture", news.getImageurl());
		}

		RequestListener requestListener = new RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException arg0,
					Object arg1) {

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Dialog.showToast(getActivity()
								.getApplicationContext(),
								"Ocurrió un error al enviar su mensaje.");
					}
				});
			}

			@Override
			public void onIOException(IOException arg0, Object arg1) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog.showToast(getActivity()
								.getApplicationContext(),
								"Ocurrió un error al enviar su mensaje.");
					}
				});

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException arg0,
					Object arg1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog.showToast(getActivity()
								.getApplicationContext(),
								"Ocurrió un error al enviar su mensaje.");
					}
				});
			}

			@Override
			public void onFacebookError(FacebookError arg0, Object arg1) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog.showToast(getActivity()
								.getApplicationContext(),
								"Ocurrió un error al enviar su mensaje.");
					}
				});

			}

			@Override
			public void onComplete(String sucess, Object arg1) {

				// The response is parsed as JSON, and a top-level "error" key selects the failure
				// toast; a response that is not JSON only prints a stack trace and shows no toast.
				try {
					final String message = new JSONObject(sucess)
							.has("error") ? "Ocurrió un error al enviar su mensaje."
							: "El mensaje fue publicado correctamente";
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialog.showToast(getActivity()
									.getApplicationContext(), message);
						}

					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		mAsyncRunner
				.request("me/feed", params, "POST", requestListener, null);
	}

	private OnClickListener btnShareTwitterOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Twitter sharing is handed to the host's listener; with none set, the tap does
			// nothing.
			if (onShareTwitterListener != null) {
				onShareTwitterListener.onShareTwitter();
			}
		}
	};

	public void setOnShareTwitterListener(
			OnShareTwitterListener onShareTwitterListener) {
		this.onShareTwitterListener = onShareTwitterListener;
	}

	public static interface OnShareTwitterListener {
		void onShareTwitter();
	}

	private SourceActivity getSourceActivity() {
		return ((SourceActivity) getActivity());
	}

	/**
	 * Forwards the activity result to the Facebook instance created by the share click, which
	 * completes authorize and triggers its DialogListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * The gallery is opened in video mode, with media_type_photo set to false and the videos extra
	 * holding the wrapped list.
	 */
	private void goToVideoGallery(GetVideosResult videos) {
		Intent i = new Intent(getActivity(), GalleryActivity.class);
		i.putExtra("media_type_photo", false);
		i.putExtra("videos", videos);

		startActivity(i);
	}

	public void showAudio(Audio audio) {

		String url = audio.getUrl();
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "audio/*");
		startActivity(intent);
	}

}
