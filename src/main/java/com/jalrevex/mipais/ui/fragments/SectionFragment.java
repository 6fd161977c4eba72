/*
 * Builds a section screen inside a source activity, made of a section picker, a main news list, a
 * second list or a featured web page, a banner slot and a team filter of one checkbox and two
 * spinners. onCreateView inflates the layout and places four child fragments. onActivityCreated
 * then binds the team filter and loads the current section into the main list. When that list
 * reports a load, newsListLoadedListener records the section on the application, tracks it, loads
 * ads, fills the extra area and then handles any pending notification passed in through the
 * newInstance arguments. The spinners, the checkbox and the isChangingMiEquipo flags share the
 * team filter state, and every bind or section change passes the spinner selections to the main
 * list.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.GroupList;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Team;
import com.jalrevex.mipais.common.model.Tournament;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.media.GetSourceGalleryAction;
import com.jalrevex.mipais.common.services.media.GetSourceGalleryResult;
import com.jalrevex.mipais.common.services.media.GetVideosAction;
import com.jalrevex.mipais.common.services.media.GetVideosResult;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.TrackUrl;
import com.jalrevex.mipais.ui.activities.GalleryActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity.IRefreshable;
import com.jalrevex.mipais.ui.adapters.MiEquipoAdapter;
import com.jalrevex.mipais.ui.adapters.MiEquipoTeamAdapter;
import com.jalrevex.mipais.ui.adapters.NewsAdapter.ListTypeEnum;
import com.jalrevex.mipais.ui.fragments.NewsListFragment.OnListLoadedListener;
import com.jalrevex.mipais.ui.fragments.SectionSelectionFragment.OnSectionChangedListener;
import com.jalrevex.mipais.ui.utils.FragmentUtil;
import com.jalrevex.mipais.ui.utils.SessionStore;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mautibla.utils.bitmaps.ImageFetcher;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView.AdResponseHandler;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements IRefreshable so the activity can call refresh, which reaches only the main news list
 * and leaves the extra list as it is.
 */
public class SectionFragment extends Fragment implements IRefreshable, OnClickListener {

	private MiPaisApplication app;
	private SectionSelectionFragment frSectionSelection;
	private NewsListFragment frNewsList;
	/**
	 * Second list, in small style, showing the application's featured section. It is swapped out
	 * for a web page fragment whenever a featured URL exists.
	 */
	private NewsListFragment frNewsListExtra;
	private BannerFragment frAds;
	private ViewGroup vg;
	private OnNewsSelectedListener onNewsSelectedListener;
	/**
	 * Set when the section picker reports a change. The next non-refresh load passes it to
	 * changeSection and then clears it.
	 */
	private boolean userChangeSection = false;
	private TextView tvTitleListExtra;
	/**
	 * Created only when a featured URL must be shown and the extra area does not already hold a
	 * WebView. Otherwise the existing instance just loads the new URL.
	 */
	private MyWebViewFragment frMyWebViewFragment;

	private View vgVideoPreview;
	private View vgPhotoPreview;
	private TextView tvLoginName;
	private TextView tvLoginLastName;

	private GoogleAnalyticsTracker tracker;
	
	
	/**
	 * Tournament spinner. Its selected item, paired with the team spinner's item, goes with every
	 * main list load as the filter.
	 */
	public Spinner vMiEquipoSpinnerOne;
	public Spinner vMiEquipoSpinnerTwo;
	public CheckBox vMiEquipoCheckbox;
	/**
	 * True while bindMiEquipo changes adapters and selections, so the tournament listener skips
	 * rebuilding teams. It is cleared by the next selection event the team spinner reports.
	 */
	boolean isChangingMiEquipo;
	/**
	 * Set by a touch on the team spinner, so that only a selection that follows a touch saves the
	 * team and reloads the list.
	 */
	boolean isChangingMiEquipoTouch;
	
	FragmentManager fragmentManager;
	
	/**
	 * Image dialog built by showImageDialog. It is cancelled on pause and on destroy.
	 */
	private Dialog dialog;
	private ImageButton dialogButton;
	private ImageView dialogImage;
	private ProgressBar dialogProgress;
	private Bitmap bitmap;
	private TextView dialogText;
	private ImageDownloader imageDownloader;
	/**
	 * Notification data copied from the arguments in onCreateView. The image, text and source
	 * fields are cleared by setNotifNulls once the notification is handled.
	 */
	private boolean fromNot;
	private String imgUrl;
	private String text;
	private String sourceId;
	private long sectionId;
	private long newId;
	private SASBannerView mBannerView;
	private SASInterstitialView mInterstitialView;
	private AdResponseHandler bannerResponseHandler;
	private AdResponseHandler interstitialResponseHandler;
	/**
	 * Last section chosen in the picker. It is null until the first change, so the team filter
	 * handlers fall back to the application's current section.
	 */
	private Section selectedSection;
	
	/**
	 * Image fetcher shared by both spinner adapters. It is created in onCreateView, before
	 * onActivityCreated binds the spinners.
	 */
	ImageFetcher mWorker;

	/**
	 * Handles a pick in the section picker. It unchecks and hides the checkbox first, so
	 * bindMiEquipo, which reads isChecked, leaves the new section unchecked unless a team is saved
	 * for it. It then rebinds the filter and reloads the main list with the new spinner
	 * selections.
	 */
	private OnSectionChangedListener sectionChangedListener = new OnSectionChangedListener() {

		@Override
		public void onSectionChanged(Section selectedSection) {
			enableMiEquipoCheckbox(false, false);
			Log.i("SectionFragment", "Section changed name " + selectedSection.getName());
			userChangeSection = true;
			SectionFragment.this.selectedSection = selectedSection;
			bindMiEquipo(SectionFragment.this.selectedSection, false);			
			frNewsList.loadSelectedSection(SectionFragment.this.selectedSection, (Tournament)vMiEquipoSpinnerOne.getSelectedItem(), (Team)vMiEquipoSpinnerTwo.getSelectedItem());
		}
	};

	/**
	 * Runs when the main list finishes loading. A null or empty news list only shows an alert.
	 * Otherwise the section becomes current, ads load, the extra area is filled and a pending
	 * notification is handled.
	 */
	private OnListLoadedListener newsListLoadedListener = new OnListLoadedListener() {

		@Override
		public void onListLoaded(Section selectedSection, boolean refresh) {

			if(selectedSection.getNewss()!=null && selectedSection.getNewss().size()>0) {
				// Stored before trackUrl, which reads the current section back from the
				// application.
				app.setCurrentSection(selectedSection);

				//Tracking
				trackUrl();

				// The banner is requested on every non-empty load, refreshes included.
				frAds.loadBannerAd(66555, "511221", 29285, true, "", null);
				// The interstitial loads only when the section has preload data, the screen was
				// not opened from a notification and the activity has not yet marked one as shown.
				// Marking it right after stops later loads from showing another.
				if(selectedSection.getAdsPreload()!=null && !fromNot && !(((SourceActivity)getActivity()).isInterstitialShown())) {
					// Must run before loadAd, since it creates both the view and the response
					// handler passed to it.
					initInterstitialView();
					mInterstitialView.loadAd(66555, "511221", 29298, true, "startup", interstitialResponseHandler);
					((SourceActivity)getActivity()).setInterstitialShown();
				}

				if(app.getFeaturedUrl()!= null) {
					///////HAY UN WEBSITEVIEW DESTACADO/////
					tvTitleListExtra.setText("");
					tvTitleListExtra.setVisibility(View.GONE);
					ViewGroup actualView = (ViewGroup) getActivity().findViewById(R.id.vgNewsListExtra);
					// Compares the exact class of the first child, so the web fragment is treated
					// as already in place only when that child is a WebView itself.
					if(actualView.getChildCount()>0 && actualView.getChildAt(0).getClass() == WebView.class) {					
						frMyWebViewFragment.loadNewUrl(app.getFeaturedUrl());
					} else {	
						frMyWebViewFragment = new MyWebViewFragment(app.getFeaturedUrl());
						FragmentTransaction transaction = getFragmentManager().beginTransaction();				
						transaction.replace(R.id.vgNewsListExtra, frMyWebViewFragment); 
						// Each swap of the extra area is added to the back stack, so Back reverses
						// it.
						transaction.addToBackStack(null);
						transaction.commit();
					}
					// On a refresh the picker is not told to change section. Otherwise it receives
					// userChangeSection, and the flag is reset for the next load.
					if(!refresh) {
						frSectionSelection.changeSection(userChangeSection);
						userChangeSection = false;
					}
				}else {
					///////NO HAY NINGUN WEBSITEVIEW DESTACADO/////
					ViewGroup actualView = (ViewGroup) getActivity().findViewById(R.id.vgNewsListExtra);
					// If a web page was showing, the extra list fragment is put back before it is
					// loaded below.
					if(actualView.getChildCount()>0 && actualView.getChildAt(0).getClass() == WebView.class) {		
						//Ocultar webview
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.replace(R.id.vgNewsListExtra, frNewsListExtra); 
						transaction.addToBackStack(null);
						transaction.commit();
					}
					tvTitleListExtra.setVisibility(View.VISIBLE);
					// The featured section's name and color are read directly, so it must be set
					// whenever no featured URL exists.
					tvTitleListExtra.setText(app.getFeaturedSection().getName().toUpperCase());
					tvTitleListExtra.setBackgroundColor(app.getFeaturedSection().getBackGroundColor());
					frNewsListExtra.loadSelectedSection(app.getFeaturedSection());
					if(!refresh) {
						frSectionSelection.changeSection(userChangeSection);
						userChangeSection = false;
					}
				}

				//Si la aplicacion se lanzo por medio de una notificacion
				if(fromNot) {
					// Only one notification kind is handled per load, checked in order: image,
					// then text, then news by source id.
					if(imgUrl!=null) {

						final Handler h = new Handler();
						// The image dialog is posted 1000 ms later, not shown at once. The
						// notification state is cleared only when it runs, unless the screen has been
						// left by then: that screen shows nothing more.
						h.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(getActivity() != null) {
									showImageDialog(getSourceActivity(), imgUrl, text);
									setNotifNulls();
								}
							}
						}, 1000);
					}else if(text!=null) {
						
						// The text dialog appears at once, and the notification is cleared right
						// away.
						getSourceActivity().showTextDialog(getSourceActivity(), text);
						setNotifNulls();

					}else if(sourceId!=null) {
						//Notificacion de Noticia

						Section mSection = null;
						Source mSource = null;
						// The linear scan keeps the last source whose id equals sourceId parsed as
						// a long. For example, "12" matches a source with id 12. A non-numeric
						// sourceId throws NumberFormatException.
						List<Source> mSources = app.getSources().getSources();
						for(int i = 0;i<mSources.size();i++)
							if(Long.valueOf(sourceId).equals(mSources.get(i).getId()))
								mSource = mSources.get(i);

						// A source whose sections are not loaded yet is switched to first, as the
						// source strip does. The notification stays pending, and this branch runs
						// again when that source's first list has loaded.
						if(mSource.getSections().isEmpty()) {
							getSourceActivity().changeSource(mSources.indexOf(mSource));
							return;
						}

						// Sections are looked up in the matched source's section list. The matched
						// section takes the matched source's color.
						List<Section> mSections = mSource.getSections();
						// As with sources, the last section with a matching id wins. If none
						// matches, mSection stays null and the News is built with a null section.
						for(int i=0;i<mSections.size();i++){
							if(Long.valueOf(sectionId).equals(mSections.get(i).getId())){
								mSection = mSections.get(i);
								mSection.setColor(mSource.getColor());
							}
						}

						// Only the section and the id are set on this News, and the source is
						// passed alongside it to the activity.
						News mNew = new News();
						mNew.setSection(mSection);
						mNew.setId(newId);

						getSourceActivity().invokeNotificationNewsDetail(mNew, mSource);
						// Cleared before returning, so a later load does not open the same news
						// again.
						setNotifNulls();
						return;
					}
				}

			} else {
				// Reached for both null and empty news lists. Nothing else on the screen is
				// updated.
				showAlertDialog(R.string.section_empty_news);
			}
		}

		@Override
		public void onListLoadedError() {
			// A failed load shows an alert, and the current section on the application is left
			// unchanged.
			showAlertDialog(R.string.section_error_loading_news);			
		}
	};

	/**
	 * Shared by both lists. It forwards a selection to the outer listener set by the activity and
	 * drops it when none is set.
	 */
	private NewsListFragment.OnNewsSelectedListener newsListSelectedListener = new NewsListFragment.OnNewsSelectedListener() {

		@Override
		public void onNewsSelected(News selectedNews) {
			if(onNewsSelectedListener!=null){
				onNewsSelectedListener.onNewsSelected(selectedNews);
				Log.i("SectionFragment", "List Selected , news id "+selectedNews.getId());
			}
		}
	};

	/**
	 * Crea un nuevo SectionFragment, con sus respectivos parametros en caso de una notificacion
	 * @param fromNot
	 * @param imgUrl
	 * @param text
	 * @param sourceId
	 * @param sectionId
	 * @param newId
	 * @return SectionFragment
	 */
	public static SectionFragment newInstance(boolean fromNot, String imgUrl, String text, String sourceId, long sectionId, long newId){

		SectionFragment f = new SectionFragment();

		Bundle args = new Bundle();
		// Arguments are attached only when fromNot is true. A normal instance therefore has none,
		// and onCreateView skips the notification fields.
		if(fromNot){
			args.putBoolean("fromNot", fromNot);
			args.putString("imageUrl", imgUrl);
			args.putString("text", text);
			args.putString("sourceId", sourceId);
			args.putLong("sectionId", sectionId);
			args.putLong("newId", newId);

			f.setArguments(args);
		}

		return f;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Fields are read only when the arguments exist and carry fromNot as true. Otherwise they
		// keep their defaults of false, null and zero.
		if (getArguments() != null && getArguments().getBoolean("fromNot", false)) {
			
			//Verifica si se entro mediante una Notificacion
			fromNot = getArguments().getBoolean("fromNot");
			imgUrl = getArguments().getString("imageUrl");
			text = getArguments().getString("text");
			sourceId = getArguments().getString("sourceId");
			sectionId = getArguments().getLong("sectionId");
			newId	 = getArguments().getLong("newId");
		}
		
		// Inflated without attaching, since the framework attaches the returned view to the
		// container.
		vg = (ViewGroup) inflater.inflate(R.layout.section_layout, container, false);
		tvTitleListExtra= (TextView) vg.findViewById(R.id.tvTitleListExtra);
		vgVideoPreview = vg.findViewById(R.id.vgVideoPreview);
		vgPhotoPreview = vg.findViewById(R.id.vgPhotoPreview);

		// load the default content in different layouts
		app = (MiPaisApplication)getActivity().getApplication();

		//creamos el FragmentManager
		fragmentManager = getFragmentManager();
		// Maps each container id to the fragment it should hold, and all four are handed to
		// FragmentUtil.replaceContent together.
		Map<Integer, Fragment> fragments = new TreeMap<Integer, Fragment>();

		frSectionSelection = (SectionSelectionFragment)Fragment.instantiate(getActivity(), SectionSelectionFragment.class.getName());
		fragments.put(R.id.vgSectionSelection, frSectionSelection);

		frNewsList = (NewsListFragment)Fragment.instantiate(getActivity(), NewsListFragment.class.getName());
		fragments.put(R.id.vgSectionNewsList, frNewsList);
		
		vMiEquipoSpinnerOne = (Spinner) vg.findViewById(R.id.mi_equipo_spinner_one);		
		vMiEquipoSpinnerTwo = (Spinner) vg.findViewById(R.id.mi_equipo_spinner_two);
		vMiEquipoCheckbox = (CheckBox) vg.findViewById(R.id.mi_equipo_checkbox);
		mWorker = new ImageFetcher(getActivity(), 0);

		frNewsListExtra = (NewsListFragment)Fragment.instantiate(getActivity(), NewsListFragment.class.getName());
		fragments.put(R.id.vgNewsListExtra, frNewsListExtra);
		

		frAds = new BannerFragment();
		fragments.put(R.id.vgAds, frAds);

		// Listeners are set after the fragments are handed over. The main list's first load waits
		// until onActivityCreated, when the spinners are bound.
		FragmentUtil.replaceContent(fragmentManager, false, fragments);

		//set listeners
		frSectionSelection.setOnSectionChangedListener(sectionChangedListener);
		frNewsList.setOnNewsSelectedListener(newsListSelectedListener);
		frNewsList.setOnListLoadedListener(newsListLoadedListener);

		frNewsListExtra.setOnNewsSelectedListener(newsListSelectedListener);
		// The extra list uses the small row style, while the main list is loaded with the large
		// style in onActivityCreated.
		frNewsListExtra.loadConfiguration(ListTypeEnum.LIST_SMALL, true);
		
		vgVideoPreview.setOnClickListener(videoPreviewClickListener);
		vgPhotoPreview.setOnClickListener(photoPreviewClickListener);

		View vgUserProfileInfo = vg.findViewById(R.id.vgUserProfileInfo);
		tvLoginName = (TextView) vg.findViewById(R.id.tvLoginName);
		tvLoginLastName = (TextView)  vg.findViewById(R.id.tvLoginLastName);

		// Fills the name fields only when a user is already logged in. A later login refreshes
		// them through loginListener.
		setUpUserInfo();

		//Start Analytics
		tracker = GoogleAnalyticsTracker.getInstance();


		// Tapping the profile area opens the login dialog, which does nothing when a user is
		// logged in.
		vgUserProfileInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoginDialog();
			}
		});

		return vg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds the team filter for the application's current section first, so the spinners have
		// selections to pass to the large-style list load. The entry animations start after that.
		bindMiEquipo(app.getCurrentSection(), false);
		frNewsList.loadSelectedSection(app.getCurrentSection(), ListTypeEnum.LIST_LARGE, (Tournament)vMiEquipoSpinnerOne.getSelectedItem(), (Team)vMiEquipoSpinnerTwo.getSelectedItem());
		((SourceActivity) getActivity()).startInSectionAnimations();
	}

	/**
	 * Carga la seleccion de seciones desde cero
	 */
	public void loadNewsAndSections() {
		
		// Replaces the section picker with a fresh instance and reattaches its listener, because
		// the new instance has none. It then hides the checkbox, rebinds the filter and reloads
		// the main list for the application's current section.
		frSectionSelection = (SectionSelectionFragment) Fragment.instantiate(getActivity(), SectionSelectionFragment.class.getName());
		FragmentUtil.replaceContent(fragmentManager, false, R.id.vgSectionSelection, frSectionSelection);
		Log.d("FRAGMENT", "Cambio de el fragment de seleccion de seccion");
		frSectionSelection.setOnSectionChangedListener(sectionChangedListener);
		//Ocultar el checkbox "Mi Equipo"
		enableMiEquipoCheckbox(false, false);
		
		bindMiEquipo(app.getCurrentSection(), false);
		frNewsList.loadSelectedSection(app.getCurrentSection(), (Tournament)vMiEquipoSpinnerOne.getSelectedItem(), (Team)vMiEquipoSpinnerTwo.getSelectedItem());
		
		
	}

	@Override
	public void refresh() {
		// Only the main list is reloaded. Its load listener then refills the extra area with
		// refresh set.
		frNewsList.refresh();
	}

	/**
	 * Muestra el Alert Dialog
	 * @param message
	 */
	private void showAlertDialog(int message) {

		// The only button just dismisses the alert, and the dialog has no other action.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		com.jalrevex.mipais.ui.utils.Dialog emptyNewsDialog = new com.jalrevex.mipais.ui.utils.Dialog(getActivity(), positiveListener, R.string.general_aceptar, null, null, null, message, null);

		emptyNewsDialog.showAlertDialog();
	}



	/**
	 * Makes the left panel visible, then animates it in. The next three methods do the same for
	 * the right panel, the footer with its shadow, and the footer with the center panel.
	 */
	public void inLeftPanelAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_section_begin_to_right);

		View vgLeftPanel = vg.findViewById(R.id.vgLeftPanel);
		vgLeftPanel.setVisibility(View.VISIBLE);
		vgLeftPanel.startAnimation(anim);
	}

	public void inRightPanelAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_section_begin_to_left);

		View vgRightPanel = vg.findViewById(R.id.vgRightPanel);
		vgRightPanel.setVisibility(View.VISIBLE);
		vgRightPanel.startAnimation(anim);
	}

	public void inBottomPanelAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_section_begin_to_up);

		View vgFooter = vg.findViewById(R.id.vgFooter);
		vgFooter.setVisibility(View.VISIBLE);
		vgFooter.startAnimation(anim);

		//Shadow animation
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_general_fade_in);

		// The shadow's fade-in is delayed by a resource offset, so it starts after the footer
		// begins to slide.
		anim.setStartOffset(getResources().getInteger(R.integer.anim_shadows_offset));

		View imgFooterShadow = vg.findViewById(R.id.imgFooterShadow);
		imgFooterShadow.setVisibility(View.VISIBLE);
		imgFooterShadow.startAnimation(anim);

	}

	public void inCenterPanelAnimation() {
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_section_begin_to_up);

		View vgFooter = vg.findViewById(R.id.vgFooter);
		vgFooter.setVisibility(View.VISIBLE);
		vgFooter.startAnimation(anim);

		//Shadow animation
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_general_fade_in);

		// Uses the same offset as the footer shadow, so the center panel fades in after the footer
		// starts moving.
		anim.setStartOffset(getResources().getInteger(R.integer.anim_shadows_offset));

		View vgContent = vg.findViewById(R.id.vgCenterPanel);
		vgContent.setVisibility(View.VISIBLE);
		vgContent.startAnimation(anim);
	}


	/**
	 * Starts the exit animations on all panels. After 700 ms it hides them as INVISIBLE, so they
	 * keep their space in the layout for the next entry animation.
	 */
	public void startOutSectionAnimations() {
		// left panel
		Animation anim = AnimationUtils.loadAnimation(getActivity(),  R.anim.anim_left_panel_out);
		final View vgLeftPanel = vg.findViewById(R.id.vgLeftPanel);
		vgLeftPanel.startAnimation(anim);

		//right panel
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_panel_out);
		final View vgRightPanel = vg.findViewById(R.id.vgRightPanel);
		vgRightPanel.startAnimation(anim);

		//footer
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_section_begin_to_bottom);
		final View vgFooter = vg.findViewById(R.id.vgFooter);
		vgFooter.startAnimation(anim);

		//center
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_general_fade_out);
		anim.setStartOffset(getResources().getInteger(R.integer.anim_shadows_offset));

		final View imgFooterShadow = vg.findViewById(R.id.imgFooterShadow);
		final View vgContent = vg.findViewById(R.id.vgCenterPanel);

		vgContent.startAnimation(anim);
		// The center panel and the footer shadow share one fade-out animation object, and so share
		// its offset.
		imgFooterShadow.startAnimation(anim);

		final Handler h = new Handler();
		// The views are hidden after a fixed delay. Without this they would snap back visible once
		// their animations end.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				vgLeftPanel.setVisibility(View.INVISIBLE);
				vgRightPanel.setVisibility(View.INVISIBLE);
				vgFooter.setVisibility(View.INVISIBLE);
				imgFooterShadow.setVisibility(View.INVISIBLE);
				vgContent.setVisibility(View.INVISIBLE);
			}
		}, 700);
	}

	/**
	 * Implemented by the host to receive a news item chosen in either list.
	 */
	public static interface OnNewsSelectedListener {
		/**
		 * Called when a news item is selected
		 */

		void onNewsSelected(News selectedNews);
	}

	public OnNewsSelectedListener getOnNewsSelectedListener() {
		return onNewsSelectedListener;
	}

	public void setOnNewsSelectedListener(OnNewsSelectedListener onNewsSelectedListener) {
		this.onNewsSelectedListener = onNewsSelectedListener;
	}

	@Override
	public void onResume() {

		// The header and source widget fragments are looked up by id and cast, so both must be
		// registered in the same fragment manager under those ids.
		super.onResume();
		((SourceHeaderFragment)(getFragmentManager().findFragmentById(R.id.frHeader))).showRefresh(true);
		((SectionSourceWidgetFragment)(getFragmentManager().findFragmentById(R.id.frSectionSourceWidget))).showSourceWidget(true);

	}

	/**
	 * Opens the video gallery for the application's current source.
	 */
	private OnClickListener videoPreviewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			invokeGetVideos(app.getCurrentSource());
		}
	};
	/**
	 * Opens the photo gallery for the application's current source.
	 */
	private OnClickListener photoPreviewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			invokeGetSourceGalleries(app.getCurrentSource());
		}
	};


	/**
	 * Tracks the page view, then runs a service task with one gallery action. On success the
	 * galleries are stored on the source and the gallery activity opens with that source. On
	 * failure a toast is shown.
	 */
	private void invokeGetSourceGalleries(final Source source) {
		//track source gallery page view
		TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.PHOTO_GALLERY, source.getId().toString(), source.getName());

		ServiceTask serviceTask = new ServiceTask(getActivity(), R.string.general_requesting_data, new Action[] { 
				new GetSourceGalleryAction(getActivity())
		});

		serviceTask.setCallback(new AsyncCallback<ServiceResult>() { 
			@Override
			public void onSuccess(ServiceResult result) {

				// Index 0 is the single gallery action passed to the task.
				GetSourceGalleryResult sourceGalleriesResult = (GetSourceGalleryResult) result.getResult(0);

				List<com.jalrevex.mipais.common.model.Gallery>galleries = sourceGalleriesResult.getGalleries();

				source.setGalleries(galleries);

				goToPhotoGallery(source);
			}

			@Override
			public void onFailure(Throwable caught) {
				com.jalrevex.mipais.ui.utils.Dialog.showToast(getActivity(), R.string.ws_err_empty_photo_gallery);
			}
		});

		// Sends the fixed section parameter "galerias" together with the source id.
		Param s = new Param("s", "galerias");
		Param sourceId = new Param("sourceId", source.getId());
		serviceTask.execute(s, sourceId);
	}

	/**
	 * Tracks the page view and fetches the source's videos. An empty result shows the same toast
	 * as a failure, so the gallery opens only when at least one video exists.
	 */
	private void invokeGetVideos(final Source source) {
		//track video gallery page view
		TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.VIDEO_GALLERY, source.getId().toString(), source.getName());

		ServiceTask videosTask = new ServiceTask(getActivity(), R.string.general_requesting_data, new Action[] { 
				new GetVideosAction(getActivity())
		});

		videosTask.setCallback(new AsyncCallback<ServiceResult>() {

			@Override
			public void onSuccess(ServiceResult result) {
				GetVideosResult videosResult = (GetVideosResult) result.getResult(0);

				if(!videosResult.getVideos().isEmpty()) {
					goToVideoGallery(videosResult);
				}
				else {
					com.jalrevex.mipais.ui.utils.Dialog.showToast(getActivity(), R.string.ws_err_empty_video_gallery);
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				com.jalrevex.mipais.ui.utils.Dialog.showToast(getActivity(), R.string.ws_err_empty_video_gallery);
			}
		});

		Param sourceId = new Param("sourceId", source.getId());
		videosTask.execute(sourceId);

	}
	/**
	 * The media_type_photo flag tells GalleryActivity which extra to read. Here it is true, with
	 * the source and its galleries attached.
	 */
	private void goToPhotoGallery(Source source) {
		Intent i = new Intent(getActivity(), GalleryActivity.class);
		i.putExtra("source", source);
		i.putExtra("media_type_photo", true);
		startActivity(i);
	}

	/**
	 * The flag is false here, and the whole videos result is passed instead of a source.
	 */
	private void goToVideoGallery(GetVideosResult videos) {
		Intent i = new Intent(getActivity(), GalleryActivity.class);
		i.putExtra("media_type_photo", false);
		i.putExtra("videos", videos);

		startActivity(i);
	}


	private void showLoginDialog() {

		// Does nothing when a user is already logged in.
		if(app.getLoggedUser() == null) {
			// DialogFragment.show() will take care of adding the fragment
			// in a transaction.  We also want to remove any currently showing
			// dialog, so make our own transaction and take care of that here.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("login_popup");
			if (prev != null) {
				ft.remove(prev);

			}
			ft.addToBackStack(null);

			LoginDialogFragment loginDialog = new LoginDialogFragment();

			loginDialog.setOnLoginRusultListener(loginListener);

			loginDialog.show(ft, "login_popup");
		}
	}

	/**
	 * A successful login refreshes the name fields, and a login error is ignored.
	 */
	private LoginDialogFragment.OnLoginRusultListener loginListener = new LoginDialogFragment.OnLoginRusultListener() {

		@Override
		public void onLoginSucceeded(User user) {
			setUpUserInfo();
		}

		@Override
		public void onLoginError() {

		}
	};

	/**
	 * Leaves the name fields unchanged when no user is logged in.
	 */
	private void setUpUserInfo() {
		if(app.getLoggedUser()!=null) {
			tvLoginName.setText(app.getLoggedUser().getName());
			tvLoginLastName.setText(app.getLoggedUser().getLastName());
		}
	}

	private void trackUrl() {
		// Needs both the current source and the current section set on the application. It is
		// called only after setCurrentSection.
		TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.SOURCE, app.getCurrentSource().getId().toString(), app.getCurrentSource().getName(), app.getCurrentSection().getId().toString(), app.getCurrentSection().getName());
	}

	@Override
	public void onDestroy() {
		// Ends the analytics session and cancels any open image dialog before the fragment goes
		// away.
		tracker.stopSession();
		if(dialog != null) dialog.cancel();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Cancels the image dialog so it does not stay open while the screen is paused.
		if(dialog != null) dialog.cancel();
		super.onPause();
	}

	/**
	 * Bindea el spinner con los distintos tornneos y equipos del Mi Equipo para una seccion
	 * @param section
	 */
	private void bindMiEquipo(Section section, boolean checkboxChange){
		isChangingMiEquipo = true;
		//Desactivamos el listener para evitar que capture todos los eventos al cambiar las selecciones
		vMiEquipoSpinnerOne.setOnItemSelectedListener(null);
		vMiEquipoSpinnerTwo.setOnItemSelectedListener(null);

		// With no section, both spinners and the checkbox are hidden and unchecked.
		if(section==null){ //Cuando no se obtiene una seccion
			vMiEquipoSpinnerOne.setVisibility(View.GONE);
			vMiEquipoSpinnerTwo.setVisibility(View.GONE);
			enableMiEquipoCheckbox(false, false);
		}else{

			// The team saved for this section, as "list,slug", checks the box and is selected below.
			String saved = SessionStore.getListAndSlugForSection(getSourceActivity(), String.valueOf(section.getId()));

			GroupList groupList = section.getGroupList();
			// The filter is shown only for a section with at least one tournament. Otherwise it is
			// hidden and unchecked in the final else branch.
			if(groupList!=null && groupList.getTournaments()!=null && !groupList.getTournaments().isEmpty()){

				// Keeps the current checked state when enabling, and checks the box for a saved
				// team. enableMiEquipoCheckbox detaches the listener, so this does not trigger a save.
				if(vMiEquipoCheckbox.isChecked() || saved != null){
					// Also keeps the box checked when it was checked before. A section change
					// unchecks it first, so only a saved team counts there.
					enableMiEquipoCheckbox(true, true);
				}else{
					enableMiEquipoCheckbox(true, false);
				}
				vMiEquipoSpinnerOne.setVisibility(View.VISIBLE);
				vMiEquipoSpinnerTwo.setVisibility(View.VISIBLE);
				List<Tournament> tournamentList = groupList.getTournaments();
				MiEquipoAdapter adapter = new MiEquipoAdapter(getActivity(), R.layout.mi_equipo_row, tournamentList, mWorker);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vMiEquipoSpinnerOne.setAdapter(adapter);

				// Picks the tournament whose id plus a comma starts the saved string, with the
				// last match winning. For example, a saved value of "7,team-a" selects tournament
				// id 7. Without a saved value, position 0 is used.
				int tournamentPos = 0;
				for(int i = 0; saved != null && i < tournamentList.size(); i++)
					if(saved.startsWith(tournamentList.get(i).getId() + ","))
						tournamentPos = i;
				vMiEquipoSpinnerOne.setSelection(tournamentPos);
				// The team spinner is filled from the tournament chosen above, not from whatever
				// spinner one showed before.
				List<Team> teamList = tournamentList.get(tournamentPos).getTeams();
				MiEquipoTeamAdapter adapter2 = new MiEquipoTeamAdapter(getActivity(), R.layout.mi_equipo_row, teamList, mWorker);
				vMiEquipoSpinnerTwo.setAdapter(adapter2);
				// Selects a team only when tournament id, comma and slug together equal the whole
				// saved string. Otherwise the team spinner keeps its default position.
				for(int i = 0; saved != null && i < teamList.size(); i++)
					if(saved.equals(tournamentList.get(tournamentPos).getId() + "," + teamList.get(i).getSlug()))
						vMiEquipoSpinnerTwo.setSelection(i);
				//Reactivamos el listener
				vMiEquipoSpinnerOne.setOnItemSelectedListener(onMiEquipoSpinnerOneItemSelectedListener);
				// The touch listener is attached on each bind. It flags user touches, so only they
				// lead to a save in the team listener.
				vMiEquipoSpinnerTwo.setOnTouchListener(onMiEquipoSpinnerTwoTouchListener);
				vMiEquipoSpinnerTwo.setOnItemSelectedListener(onMiEquipoSpinnerTwoItemSelectedListener);

				// Both spinners stay visible only while the box is checked. Unchecked, they are
				// gone, but their adapters and selections are kept.
				if(vMiEquipoCheckbox.isChecked()){
					vMiEquipoSpinnerOne.setVisibility(View.VISIBLE);
					vMiEquipoSpinnerTwo.setVisibility(View.VISIBLE);
				}else{
					vMiEquipoSpinnerOne.setVisibility(View.GONE);
					vMiEquipoSpinnerTwo.setVisibility(View.GONE);
				}

			}else{
				vMiEquipoSpinnerOne.setVisibility(View.GONE);
				vMiEquipoSpinnerTwo.setVisibility(View.GONE);

				enableMiEquipoCheckbox(false, false);
			}
		}
	}

	/**
	 * Ignored while isChangingMiEquipo is set. Otherwise it rebuilds the team spinner from the
	 * tournament at the chosen position, in the selected section or else the current one. It
	 * neither saves nor reloads, because the team spinner listener does that after a touch.
	 */
	private OnItemSelectedListener onMiEquipoSpinnerOneItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(!isChangingMiEquipo){

				Section section = selectedSection;
				if(section==null){
					section = app.getCurrentSection();
				}

				GroupList groupList = section.getGroupList();
				List<Tournament> tournamentList = groupList.getTournaments();
				// The position indexes the same tournament list that bindMiEquipo gave the
				// adapter.
				Tournament tournament = tournamentList.get(position);
				List<Team> teamList = tournament.getTeams();
				MiEquipoTeamAdapter adapter = new MiEquipoTeamAdapter(getActivity(), R.layout.mi_equipo_row, teamList, mWorker);
				vMiEquipoSpinnerTwo.setAdapter(adapter);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * The first event after a bind only clears isChangingMiEquipo. After that, only a selection
	 * preceded by a touch saves the tournament id and team slug for the section and reloads the
	 * main list with them.
	 */
	private OnItemSelectedListener onMiEquipoSpinnerTwoItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(isChangingMiEquipo){
				isChangingMiEquipo = false;
			}else if(isChangingMiEquipoTouch){
				isChangingMiEquipoTouch = false;
				Section section = selectedSection;
				
				if(selectedSection==null){
					section = app.getCurrentSection();
				}

				SessionStore.saveMiEquipo(getActivity(), section.getId().toString(), ((Tournament)vMiEquipoSpinnerOne.getSelectedItem()).getId(), ((Team)vMiEquipoSpinnerTwo.getSelectedItem()).getSlug());
				frNewsList.loadSelectedSection(section, (Tournament)vMiEquipoSpinnerOne.getSelectedItem(), (Team)vMiEquipoSpinnerTwo.getSelectedItem());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	private OnTouchListener onMiEquipoSpinnerTwoTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isChangingMiEquipoTouch = true;
			// Returns false so the spinner still handles the touch itself and opens its drop-down.
			return false;
		}
	};
	
	
	
	private CompoundButton.OnCheckedChangeListener mMiEquipoCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking clears the saved team. Checking saves the current spinner selections for
			// the selected section. Either way the filter is rebound and the list reloaded.
			Section section = selectedSection;
			if(section==null){
				section = app.getCurrentSection();
			}
			if(!isChecked){
				SessionStore.resetMiEquipo(getActivity());
			}else{

				// Reads the spinner selections before the rebind, so the saved value matches what
				// the user saw.
				SessionStore.saveMiEquipo(getActivity(), section.getId().toString(), ((Tournament)vMiEquipoSpinnerOne.getSelectedItem()).getId(), ((Team)vMiEquipoSpinnerTwo.getSelectedItem()).getSlug());
			}
			// bindMiEquipo reads both the checkbox and the saved team, so it runs after the save
			// or reset. The list reload then uses the rebound selections.
			bindMiEquipo(section, true);
			frNewsList.loadSelectedSection(section, (Tournament)vMiEquipoSpinnerOne.getSelectedItem(), (Team)vMiEquipoSpinnerTwo.getSelectedItem());

		}
	};
	
	/**
	 * Detaches the change listener around setChecked in both branches, so setting the state from
	 * code never saves or resets the team. When disabling, the listener stays detached until the
	 * next enable.
	 */
	public void enableMiEquipoCheckbox(boolean enable, boolean checked){
		if(enable){
			vMiEquipoCheckbox.setVisibility(View.VISIBLE);
			vMiEquipoCheckbox.setOnCheckedChangeListener(null);
			vMiEquipoCheckbox.setChecked(checked);
			vMiEquipoCheckbox.setOnCheckedChangeListener(mMiEquipoCheckedChangeListener);
			
		}else{
			vMiEquipoCheckbox.setOnCheckedChangeListener(null);
			vMiEquipoCheckbox.setChecked(checked);
			vMiEquipoCheckbox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Decodes a bitmap from the URL given as its first argument on a background thread and stores
	 * it in the bitmap field. On an exception it prints the trace and returns the field's previous
	 * value. The dialog image is set only for a non-null result.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... args) {
			try {
				bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {
			if(image != null){
				dialogImage.setImageBitmap(image);
			}
		}
	}

	/**
	 * Creates a new interstitial view and response handler on each call. When an ad fails to load,
	 * the handler closes the interstitial.
	 */
	private void initInterstitialView() {
		mInterstitialView = new SASInterstitialView(getActivity());
		View loader = new SASRotatingImageLoader(getActivity());
		loader.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
		
		interstitialResponseHandler = new AdResponseHandler() {
			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
				Log.i("Sample", "Banner loading completed");

			}

			@Override
			public void adLoadingFailed(Exception e) {
				Log.i("Sample", "Banner loading failed: " + e.getMessage());

				mInterstitialView.close();

			}
		};
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private SourceActivity getSourceActivity(){
		return (SourceActivity)getActivity();
	}
	
	/**
	 * sectionId and newId are left as they are. They are read only in the sourceId branch, which
	 * runs only while sourceId is set.
	 */
	private void setNotifNulls(){
		//Setear las Noficacion en nulls
		fromNot = false;
		imgUrl = null;
		text = null;
		sourceId = null;
		// Also clears the activity's own copy of the notification, so it is not handed to this
		// fragment again.
		getSourceActivity().setSourceNotifNulls();
	}
	
	/**
	 * Builds a full-screen, titleless, transparent dialog that cannot be cancelled from outside,
	 * so only the close button dismisses it. The image is handed to the application's
	 * ImageDownloader, and the text view appears only when text is not null.
	 */
	public void showImageDialog(Activity context, String imgUrl, String text) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_dialog_fragment);
		dialog.setCancelable(false);
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		// The window is sized after the content view is set so the dialog fills the screen.
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(d);

		dialogText = (TextView)dialog.findViewById(R.id.dialog_text);
		dialogImage = (ImageView) dialog.findViewById(R.id.dialog_image);
		dialogButton = (ImageButton) dialog.findViewById(R.id.close_dialog);
		dialogProgress = (ProgressBar) dialog.findViewById(R.id.dialog_progres);
		dialogImage.setVisibility(View.VISIBLE);
		// Takes the downloader from this fragment's activity, not from the context argument.
		imageDownloader = ((MiPaisApplication)getActivity().getApplication()).getImageDownloader();
		imageDownloader.download(imgUrl, dialogImage);

		dialogProgress.setVisibility(View.GONE);
		dialogButton.setVisibility(View.VISIBLE);

		if(text!=null) {
			dialogText.setText(text);
			dialogText.setVisibility(View.VISIBLE);
		}

		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

}
