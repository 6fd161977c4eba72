/*
 * Shows the section view of the current news source and swaps it for a news-detail view when an
 * item is picked; back returns to a fresh section view. Picks from either fragment go through
 * invokeGetNewsDetail, whose result reaches serviceCallback and then goToNewsDetail. The
 * isInDetail flag tells onBackPressed which view is on screen. A tap on the source strip sets
 * lodingSection to block more taps, plays the out-animations, then fetches that source's sections
 * and reloads the section fragment. Sharing chains Twitter authorization, a Bitly-shortened link
 * and a tweet dialog, with the OAuth redirect arriving through onNewIntent. A single pgdLoading
 * dialog is shared, and each loader dismisses the previous one before showing its own.
 */
package com.jalrevex.mipais.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.AdsPreload;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.NewsDetail;
import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Video;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.media.GetVideoAction;
import com.jalrevex.mipais.common.services.media.VideoResult;
import com.jalrevex.mipais.common.services.sources.GetNewsDetailAction;
import com.jalrevex.mipais.common.services.sources.GetSectionNewsAction;
import com.jalrevex.mipais.common.services.sources.GetSectionNewsResult;
import com.jalrevex.mipais.common.services.sources.GetSectionsOfSourcesAction;
import com.jalrevex.mipais.common.services.sources.GetSectionsOfSourcesResult;
import com.jalrevex.mipais.common.utils.TrackUrl;
import com.jalrevex.mipais.common.utils.twitter.CredentialStore;
import com.jalrevex.mipais.common.utils.twitter.TwitterAccessTokenTask;
import com.jalrevex.mipais.common.utils.twitter.TwitterAuthResult;
import com.jalrevex.mipais.common.utils.twitter.TwitterAuthTask;
import com.jalrevex.mipais.common.utils.twitter.TwitterSendTweetTask;
import com.jalrevex.mipais.ui.fragments.AdImageFragment;
import com.jalrevex.mipais.ui.fragments.AdVideoFragment;
import com.jalrevex.mipais.ui.fragments.NewsDetailFragment;
import com.jalrevex.mipais.ui.fragments.SectionFragment;
import com.jalrevex.mipais.ui.fragments.SectionSourceWidgetFragment;
import com.jalrevex.mipais.ui.fragments.SourceHeaderFragment;
import com.jalrevex.mipais.ui.utils.AdsSectionStore;
import com.jalrevex.mipais.ui.utils.FragmentUtil;
import com.jalrevex.mipais.ui.utils.StringUtils;
import com.jalrevex.mipais.ui.widget.TweetDialog;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.rosaloves.bitlyj.Bitly;
import com.rosaloves.bitlyj.Url;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

/**
 * This activity controls the sections and news presentation.
 */
public class SourceActivity extends Activity implements TwitterAuthTask.TwitterAuth, TwitterAccessTokenTask.TwitterAuthResultCallback, TwitterSendTweetTask.SendTweetCallback {
    /**
     * Section fragment currently placed in vgContent. onCreate, onBackPressed and notification
     * intents each replace it, so its news listener must be set again on every new instance.
     */
    public SectionFragment frSection;
    private SectionSourceWidgetFragment frSectionSourceWidget;
    private FragmentManager fm;
    /**
     * Twitter client and request token handed over by setRequestToken; onNewIntent later passes
     * both to TwitterAccessTokenTask with the OAuth verifier.
     */
    private Twitter twitter;
    private RequestToken requestToken;
    /**
     * True from goToNewsDetail until the next onBackPressed; it decides whether back shows the
     * section view again or leaves the activity.
     */
    private boolean isInDetail = false;
    private SourceHeaderFragment frHeader;
    private MiPaisApplication app;
    /**
     * News whose detail was last requested. goToNewsDetail attaches the detail to it, and trackUrl
     * and the tweet text read its section, id, headline and detail URL.
     */
    private News selectedNews;
    /**
     * Shared progress dialog. Each method that shows one first dismisses any earlier instance, so
     * no more than one is left open by these methods.
     */
    private ProgressDialog pgdLoading;
    /**
     * Twitter credentials set by setAuthenticated or setAccessToken and read when a tweet is sent.
     */
    private String token, secret;
    /**
     * Index into the application's source list picked on the source strip. It is read after an 800
     * ms delay by loadSectionsAndNews and serviceCallbackGetSections.
     */
    private int indexSourceSeleted;
    /**
     * Guard for source switching: set when a switch starts, and cleared 700 ms after
     * startInSectionAnimations, on a failed sections load, or through setLoadingSection.
     */
    private boolean lodingSection = false;
    /**
     * Notification data. fromNot is true once the extras hold "fromNotification"; text and imgUrl
     * serve text or image notices, while sourceId, sectionId and newId point at one news item.
     */
    private boolean fromNot = false;
    private String text, imgUrl, sourceId;
    private long sectionId, newId;
    /**
     * Filled step by step by goToNotificationNew and getNotificationSectionNews as they match the
     * notification ids against fetched data.
     */
    private News notNews;
    private Source notSource;
    private Section notSection;
    private GoogleAnalyticsTracker tracker;
    /**
     * Once setInterstitialShown runs it stays true for the life of this activity; nothing here
     * resets it.
     */
    private boolean interstitialShown = false;

    /**
     * Task of the latest viewVideoOnline call; each call overwrites it.
     */
    private ServiceTask mTaskVideo;
    private Dialog dialog;

    /**
     * Notification extras are read before the SectionFragment is built because newInstance takes
     * them as arguments. Only one kind is taken, in the order TEXT, then IMAGE, then SECTION.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.section_general_layout);

        Intent i = getIntent();
        if (i != null && i.getExtras() != null && i.getExtras().containsKey("fromNotification")) {
            fromNot = true;
            if (i.getExtras().containsKey("TEXT")) {
                text = i.getStringExtra("TEXT");
            } else {
                if (i.getExtras().containsKey("IMAGE")) {
                    text = i.getStringExtra("IMGTEXT");
                    imgUrl = i.getStringExtra("IMAGE");
                } else {
                    if (i.getExtras().containsKey("SECTION")) {
                        sourceId = i.getStringExtra("SOURCE");
                        // SECTION and NEW must hold decimal text such as "12", which gives 12L;
                        // other text, or a null NEW, makes Long.valueOf throw
                        // NumberFormatException.
                        sectionId = Long.valueOf(i.getStringExtra("SECTION"));
                        newId = Long.valueOf(i.getStringExtra("NEW"));
                    }
                }
            }
        }
        app = (MiPaisApplication) getApplication();
        fm = getFragmentManager();
        // Both fragments are found by id, so they exist only once setContentView has inflated the
        // layout above; this order must be kept.
        frHeader = (SourceHeaderFragment) fm.findFragmentById(R.id.frHeader);
        frSectionSourceWidget = (SectionSourceWidgetFragment) getFragmentManager().findFragmentById(R.id.frSectionSourceWidget);
        // Replaces the section fragment for the current source
        frSection = SectionFragment.newInstance(fromNot, imgUrl, text, sourceId, sectionId, newId);
        frSection.setOnNewsSelectedListener(onNewsSelectedListenerSection);
        FragmentUtil.replaceContent(fm, false, R.id.vgContent, frSection);
        frHeader.setOnRefreshListener(refreshListener);
        frHeader.setCurrentSource(app.getCurrentSource());
        // The source widget's listener must be set here, or taps on the source tabs do nothing.
        frSectionSourceWidget.setListenerSourceWidget(listenerSourceWidget);
        // The tracker is kept for trackUrl, and its session is stopped in onDestroy.
        tracker = GoogleAnalyticsTracker.getInstance();
        startAnimations();

    }

    /**
     * The header slides down while the header shadow fades in after the anim_shadows_offset delay,
     * so the shadow appears once the header is moving.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_section_begin_to_down);
        // This local View hides the frHeader field; it is the header view, not the header
        // fragment.
        View frHeader = findViewById(R.id.frHeader);
        frHeader.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.anim_general_fade_in);
        anim.setStartOffset(getResources().getInteger(R.integer.anim_shadows_offset));
        View imgHeaderShadow = findViewById(R.id.imgHeaderShadow);
        imgHeaderShadow.startAnimation(anim);
    }

    /**
     * The field frSection is read when refresh fires, so the call always reaches the section
     * fragment placed most recently, even after onBackPressed has replaced it.
     */
    SourceHeaderFragment.OnRefreshListener refreshListener = new SourceHeaderFragment.OnRefreshListener() {
        public void onRefresh() {
            frSection.refresh();
        }
    };

    /**
     * Plays the four panel in-animations, then clears lodingSection 700 ms later, so taps on the
     * source strip stay ignored until then.
     */
    public void startInSectionAnimations() {
        frSection.inLeftPanelAnimation();
        frSection.inRightPanelAnimation();
        frSection.inBottomPanelAnimation();
        frSection.inCenterPanelAnimation();
        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lodingSection = false;

            }
        }, 700);

    }

    public void inTopPanelAnimation() {

    }

    /**
     * The news is stored in selectedNews first because serviceCallback and goToNewsDetail read the
     * field, not a parameter. The request uses the app's current source id, the news's section id
     * and its item id.
     */
    private void invokeGetNewsDetail(News selectedNews) {

        this.selectedNews = selectedNews;
        ServiceTask serviceTask = new ServiceTask(this, new Action[]{new GetNewsDetailAction(this)});
        if (pgdLoading != null) {
            pgdLoading.dismiss();
        }
        // Both branches of serviceCallback dismiss this dialog.
        pgdLoading = ProgressDialog.show(this, null, getString(R.string.general_requesting_data));
        serviceTask.setCallback(serviceCallback);

        Param sourceId = new Param("sourceId", app.getCurrentSource().getId());
        Param section = new Param("sectionId", selectedNews.getSection().getId());
        Param newsIdParam = new Param("itemId", selectedNews.getId());
        Param debug = new Param("appdebug", "overactive");

        serviceTask.execute(sourceId, section, newsIdParam, debug);

    }

    /**
     * Works like invokeGetNewsDetail, but the source id comes from pSource, not the app's current
     * source. Its own callback also shows pSource in the header before opening the detail.
     */
    public void invokeNotificationNewsDetail(News selectedNews, final Source pSource) {

        this.selectedNews = selectedNews;
        ServiceTask serviceTask = new ServiceTask(this, new Action[]{new GetNewsDetailAction(this)});
        if (pgdLoading != null) {
            pgdLoading.dismiss();
        }
        pgdLoading = ProgressDialog.show(this, null, getString(R.string.general_requesting_data));
        serviceTask.setCallback(new AsyncCallback<ServiceResult>() {

            @Override
            public void onSuccess(ServiceResult result) {

                // trackUrl runs before setHeaderSource and reads app.getCurrentSource(), so the
                // page view reports the app's current source, not pSource.
                trackUrl();
                setHeaderSource(pSource);
                NewsDetail newsDetail = (NewsDetail) result.getResult(0);
                Log.i(SectionFragment.class.getSimpleName(), "Got the news detail " + newsDetail.toString());
                if (pgdLoading != null) {
                    pgdLoading.dismiss();
                }
                goToNewsDetail(newsDetail);
            }

            @Override
            public void onFailure(Throwable caught) {
                Log.e(SectionFragment.class.getSimpleName(), "Something went wrong " + caught.getMessage());
                if (pgdLoading != null) {
                    pgdLoading.dismiss();
                }
            }
        });

        Param sourceId = new Param("sourceId", pSource.getId());
        Param section = new Param("sectionId", selectedNews.getSection().getId());
        Param newsIdParam = new Param("itemId", selectedNews.getId());
        Param debug = new Param("appdebug", "overactive");

        serviceTask.execute(sourceId, section, newsIdParam, debug);

    }

    /**
     * Precondition: selectedNews is set. A new NewsDetailFragment gets this activity's select,
     * back and share listeners, then replaces vgContent with a bounce-in animation.
     */
    private void goToNewsDetail(NewsDetail newsDetail) {

        selectedNews.setNewsDetail(newsDetail);
        NewsDetailFragment newsDetailFragment = (NewsDetailFragment) NewsDetailFragment.instantiate(this, NewsDetailFragment.class.getName());
        newsDetailFragment.setNews(selectedNews);
        newsDetailFragment.setOnNewsSelectedListener(onNewsSelectedListenerDetail);
        newsDetailFragment.setOnGoBackListener(onGoBackListener);
        newsDetailFragment.setOnShareTwitterListener(onShareTwitterListener);
        FragmentUtil.replaceContentAnim(fm, false, R.id.vgContent, newsDetailFragment, R.anim.animator_news_detail_bounce_in, 0);
        // Set once the detail fragment is in place so that the next back press rebuilds the
        // section view.
        isInDetail = true;
        // Refresh and the source widget are hidden while a detail is shown. The SectionFragment
        // that onBackPressed puts back shows them again when it resumes.
        frHeader.showRefresh(false);
        frSectionSourceWidget.showSourceWidget(false);
    }

    /**
     * Picking a related item inside a detail loads its detail and replaces the current detail
     * fragment. isInDetail stays true, so a single back goes to the section view, not the earlier
     * detail.
     */
    private NewsDetailFragment.OnNewsSelectedListener onNewsSelectedListenerDetail = new NewsDetailFragment.OnNewsSelectedListener() {
        @Override
        public void onNewsSelected(News selectedNews) {
            Log.i("SectionFragment", "List Selected , news id " + selectedNews.getId());
            invokeGetNewsDetail(selectedNews);
        }
    };

    private SectionFragment.OnNewsSelectedListener onNewsSelectedListenerSection = new SectionFragment.OnNewsSelectedListener() {
        @Override
        public void onNewsSelected(News selectedNews) {
            Log.i("SectionFragment", "List Selected , news id " + selectedNews.getId());
            invokeGetNewsDetail(selectedNews);
        }
    };

    /**
     * The detail's own back control calls onBackPressed, so it follows the same rules as the
     * device back key.
     */
    private NewsDetailFragment.OnGoBackListener onGoBackListener = new NewsDetailFragment.OnGoBackListener() {
        @Override
        public void onGoBack() {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {

        // In the detail view, back builds a new SectionFragment through instantiate with no
        // arguments, so no notification data reaches it. The header is also reset to the app's
        // current source. Otherwise the default handling runs.
        if (isInDetail) {
            frHeader.setCurrentSource(app.getCurrentSource());
            isInDetail = false;
            frSection = (SectionFragment) SectionFragment.instantiate(this, SectionFragment.class.getName());
            // This local manager hides the fm field; both come from getFragmentManager.
            FragmentManager fm = getFragmentManager();
            frSection.setOnNewsSelectedListener(onNewsSelectedListenerSection);
            FragmentUtil.replaceContent(fm, false, R.id.vgContent, frSection);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback for invokeGetNewsDetail. The task holds one GetNewsDetailAction, so result index 0
     * is the NewsDetail. On failure the dialog closes and the current view stays.
     */
    private AsyncCallback<ServiceResult> serviceCallback = new AsyncCallback<ServiceResult>() {

        @Override
        public void onSuccess(ServiceResult result) {
            trackUrl();
            NewsDetail newsDetail = (NewsDetail) result.getResult(0);
            Log.i(SectionFragment.class.getSimpleName(), "Got the news detail " + newsDetail.toString());
            if (pgdLoading != null) {
                pgdLoading.dismiss();
            }
            goToNewsDetail(newsDetail);
        }

        @Override
        public void onFailure(Throwable caught) {
            Log.e(SectionFragment.class.getSimpleName(), "Something went wrong " + caught.getMessage());
            if (pgdLoading != null) {
                pgdLoading.dismiss();
            }
        }
    };

    NewsDetailFragment.OnShareTwitterListener onShareTwitterListener = new NewsDetailFragment.OnShareTwitterListener() {
        @Override
        public void onShareTwitter() {
            shareTwitter();
        }
    };

    /**
     * First step of the Twitter flow: the token and client are kept until the OAuth redirect
     * reaches onNewIntent.
     */
    @Override
    public void setRequestToken(RequestToken token, Twitter t) {
        requestToken = token;
        twitter = t;
    }

    /**
     * Takes credentials that are already available and opens the tweet dialog directly; unlike
     * setAccessToken, it does not write them to CredentialStore.
     */
    @Override
    public void setAuthenticated(TwitterAuthResult res) {
        token = res.getToken();
        secret = res.getSecret();
        showTwitterDialog();
    }

    /**
     * On success a fixed toast is shown; otherwise the toast shows the error text passed in.
     */
    @Override
    public void sendTweetCallback(boolean sendOk, String error) {
        if (sendOk) {
            com.jalrevex.mipais.ui.utils.Dialog.showToast(this, "Tu mensaje se ha publicado.");
        } else {
            com.jalrevex.mipais.ui.utils.Dialog.showToast(this, error);
        }

    }

    /**
     * Called after the verifier exchange. The new token and secret are saved with CredentialStore
     * before the tweet dialog opens.
     */
    @Override
    public void setAccessToken(TwitterAuthResult res) {
        token = res.getToken();
        secret = res.getSecret();
        Log.i(SourceActivity.class.getName(), "Got the request token y secret");
        CredentialStore.write(getApplicationContext(), token, secret);
        showTwitterDialog();
    }

    /**
     * Precondition: selectedNews has a detail, which goToNewsDetail sets. The detail URL is
     * shortened off the UI thread, then a TweetDialog prefilled with the message is shown.
     */
    private void showTwitterDialog() {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (pgdLoading != null) {
                    pgdLoading.dismiss();
                }
                pgdLoading = ProgressDialog.show(SourceActivity.this, null, getString(R.string.general_requesting_data));
            }

            @Override
            protected String doInBackground(String... params) {
                String url = params[0];
                try {
                    // The Bitly login and key come from string resources. Any exception makes this
                    // return null, which onPostExecute treats as a failure.
                    Url newUrl = Bitly.as(getString(R.string.bitly_user), getString(R.string.bitly_api_key)).call(Bitly.shorten(url));
                    return newUrl.getShortUrl();
                } catch (Exception e) {
                    Log.e(SourceActivity.class.getName(), "Could not shorten " + url + ": " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String shortUrl) {
                // The ProgressDialog created in onPreExecute is dismissed here before the tweet
                // dialog is shown. Without a short link no dialog opens, and the error is shown.
                pgdLoading.dismiss();
                if (shortUrl == null) {
                    com.jalrevex.mipais.ui.utils.Dialog.showToast(SourceActivity.this, R.string.services_error_init);
                    return;
                }
                // A new TwitterSendTweetTask is made for each message; it reads token and secret
                // at send time and reports back through sendTweetCallback.
                TweetDialog.TweetDialogCallback callback = new TweetDialog.TweetDialogCallback() {
                    @Override
                    public void tweetMsg(String msg) {
                        TwitterSendTweetTask task = new TwitterSendTweetTask(getApplicationContext(), SourceActivity.this);
                        task.execute(msg, token, secret);
                    }
                };

                // Format is headline, " - ", source name, ": ", short link. For example, headline
                // "Storm warning" and source "Daily" give "Storm warning - Daily: " followed by
                // the link.
                String msg = selectedNews.getHeadline() + " - " + app.getCurrentSource().getName() + ": " + shortUrl;
                TweetDialog alert = new TweetDialog(SourceActivity.this, "Enviar a Twitter", callback, msg, R.layout.tweet_dialog);
                alert.show();
                // Keep the keyboard hidden once the dialog is closed
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
            }
        };
        // The detail URL becomes params[0] in doInBackground.
        task.execute(selectedNews.getNewsDetail().getUrl());
    }

    /**
     * Starts authorization. Results come back through setRequestToken and setAuthenticated, or
     * through onNewIntent and then setAccessToken after the browser redirect.
     */
    private void shareTwitter() {
        TwitterAuthTask task = new TwitterAuthTask(this, this);
        task.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A missing extra gives null here, and the intent then takes the OAuth branch below.
        Boolean isFromNot = (Boolean) intent.getSerializableExtra("fromNotification");
        app = (MiPaisApplication) getApplication();
        // The header is reset to the app's current source for every new intent, before the two
        // branches split.
        frHeader.setCurrentSource(app.getCurrentSource());

        if (isFromNot != null && isFromNot) {
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("fromNotification")) {
                fromNot = true;
                // Same precedence as in onCreate: TEXT, then IMAGE, then SECTION. Fields not named
                // in this intent keep their earlier values.
                if (intent.getExtras().containsKey("TEXT")) {
                    text = intent.getStringExtra("TEXT");
                } else {
                    if (intent.getExtras().containsKey("IMAGE")) {
                        text = intent.getStringExtra("IMGTEXT");
                        imgUrl = intent.getStringExtra("IMAGE");
                    } else {
                        if (intent.getExtras().containsKey("SECTION")) {
                            sourceId = intent.getStringExtra("SOURCE");
                            sectionId = Long.valueOf(intent.getStringExtra("SECTION"));
                            newId = Long.valueOf(intent.getStringExtra("NEW"));
                        }
                    }
                }
                // A notification always gets a new SectionFragment with the current notification
                // fields, replacing whatever vgContent shows.
                frSection = SectionFragment.newInstance(fromNot, imgUrl, text, sourceId, sectionId, newId);
                frSection.setOnNewsSelectedListener(onNewsSelectedListenerSection);
                FragmentUtil.replaceContent(fm, false, R.id.vgContent, frSection);
            }

        } else {
            // Twitter OAuth callback
            Log.i(SourceActivity.class.getName(), "onNewIntent Received");
            // The redirect carries either a "denied" query value or an "oauth_verifier". Only a
            // blank "denied" leads to the token exchange; otherwise nothing more happens.
            Uri uri = intent.getData();
            String parameter = uri.getQueryParameter("denied");
            if (StringUtils.isBlank(parameter)) {
                parameter = uri.getQueryParameter("oauth_verifier");
                TwitterAccessTokenTask task = new TwitterAccessTokenTask(this, twitter, requestToken, this);
                task.execute(parameter);
            }
        }

    }

    /**
     * sourceId "0" maps to the first app source and "1" to the second; any other value leaves
     * notSource unchanged. The sections of sourceId are then fetched and the chain goes on with
     * getNotificationSectionNews.
     */
    private void goToNotificationNew() {
        if (sourceId.equalsIgnoreCase("0")) {
            notSource = app.getSources().getSources().get(0);
        } else if (sourceId.equalsIgnoreCase("1")) {
            notSource = app.getSources().getSources().get(1);
        }

        if (pgdLoading != null) {
            pgdLoading.dismiss();
        }
        pgdLoading = ProgressDialog.show(this, null, getString(R.string.general_requesting_data));

        ServiceTask svrTask = new ServiceTask(this, new Action[]{new GetSectionsOfSourcesAction(this)});
        svrTask.setCallback(new AsyncCallback<ServiceResult>() {

            @Override
            public void onSuccess(ServiceResult result) {

                GetSectionsOfSourcesResult res = (GetSectionsOfSourcesResult) result.getResult(0);
                notSource.setSections(res.getSections());
                // The loop does not stop at a match, so with duplicate ids the last one wins; with
                // no match notSection keeps its old value.
                for (int i = 0; i < res.getSections().size(); i++) {
                    if (sectionId == res.getSections().get(i).getId().longValue()) {
                        notSection = res.getSections().get(i);
                    }
                }
                getNotificationSectionNews();
            }

            @Override
            public void onFailure(Throwable caught) {
                if (pgdLoading != null) {
                    pgdLoading.dismiss();
                }
                Log.e(SourceActivity.class.getName(), "Error al cargar las secciones descargadas del source " + app.getCurrentSource().getId());
            }
        });

        Param paramSourceId = new Param("sourceId", sourceId);

        svrTask.execute(paramSourceId);

    }

    /**
     * Precondition: notSection is set. The section's news list is fetched for sourceId and
     * sectionId and stored on notSection, then the entry whose id equals newId becomes notNews.
     */
    private void getNotificationSectionNews() {
        ServiceTask svrTask = new ServiceTask(this, new Action[]{new GetSectionNewsAction(this)});

        svrTask.setCallback(new AsyncCallback<ServiceResult>() {

            @Override
            public void onSuccess(ServiceResult result) {
                GetSectionNewsResult res = (GetSectionNewsResult) result.getResult(0);
                List<News> newsListResult = res.getNewss();
                notSection.setNewss(newsListResult);
                // As with sections, the last matching id wins and no match leaves notNews
                // unchanged.
                for (int i = 0; i < newsListResult.size(); i++) {
                    if (newId == newsListResult.get(i).getId().longValue()) {
                        notNews = newsListResult.get(i);
                    }
                }
            }

            @Override
            public void onFailure(Throwable caught) {
            }
        });
        Param paramSourceId = new Param("sourceId", sourceId);
        Param paramSectionId = new Param("sectionId", sectionId);
        svrTask.execute(paramSourceId, paramSectionId);

    }

    /**
     * Needs notSource, notSection and notNews set. The fetched detail is attached to notNews;
     * unlike invokeGetNewsDetail, no appdebug parameter is sent.
     */
    private void getNotificationNewDetail() {
        ServiceTask serviceTask = new ServiceTask(this, new Action[]{new GetNewsDetailAction(this)});

        serviceTask.setCallback(new AsyncCallback<ServiceResult>() {

            @Override
            public void onSuccess(ServiceResult result) {

                NewsDetail newsDetail = (NewsDetail) result.getResult(0);
                notNews.setNewsDetail(newsDetail);
            }

            @Override
            public void onFailure(Throwable caught) {
            }
        });

        Param sourceId = new Param("sourceId", notSource.getId());
        Param section = new Param("sectionId", notSection.getId());
        Param newsIdParam = new Param("itemId", notNews.getId());

        serviceTask.execute(sourceId, section, newsIdParam);

    }

    /**
     * Finishes a source switch: stores the fetched sections on the chosen source, makes it
     * current, updates the header and the strip, closes the dialog and has frSection reload.
     * lodingSection stays set here.
     */
    private AsyncCallback<ServiceResult> serviceCallbackGetSections = new AsyncCallback<ServiceResult>() {

        @Override
        public void onSuccess(ServiceResult result) {
            Log.d("FRAGMENT", "Recibo el source");
            GetSectionsOfSourcesResult res = (GetSectionsOfSourcesResult) result.getResult(0);
            Source selectedSource = app.getSources().getSources().get(indexSourceSeleted);
            selectedSource.setSections(res.getSections());
            // The header reads app.getCurrentSource(), so the source must be loaded before the
            // next line.
            app.loadCurrentSource(selectedSource);
            frHeader.setCurrentSource(app.getCurrentSource());
            Log.d("FRAGMENT", "Cambio el Header");
            frSectionSourceWidget.setCurrentSource(indexSourceSeleted);
            Log.d("FRAGMENT", "Cambio de los items de la lista de secciones");

            if (pgdLoading != null) {
                pgdLoading.dismiss();
            }

            frSection.loadNewsAndSections();
            Log.d(SourceActivity.class.getName(), res.getSections().size() + " Secciones descargadas");
        }

        @Override
        public void onFailure(Throwable caught) {
            if (pgdLoading != null) {
                pgdLoading.dismiss();
            }
            Log.e(SourceActivity.class.getName(), "Error al cargar las secciones descargadas del source " + app.getCurrentSource().getId());
            // Cleared on failure so that a later tap can try the switch again.
            lodingSection = false;
        }
    };

    /**
     * Taps are dropped while lodingSection is true. For example, a tap on index 1 sets the flag,
     * plays the out-animations and fetches source 1 after 800 ms; a second tap in that time is
     * ignored.
     */
    private SectionSourceWidgetFragment.OnSourceWidgetChangedListener listenerSourceWidget = new SectionSourceWidgetFragment.OnSourceWidgetChangedListener() {

        @Override
        public void onSourceWidgetChanged(int indexSource) {

            if (lodingSection == false) {
                Log.d("FRAGMENT", "Cambio de seccion");
                lodingSection = true;
                indexSourceSeleted = indexSource;
                frSection.startOutSectionAnimations();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The 800 ms wait lets the out-animations run before the progress dialog
                        // appears.
                        loadSectionsAndNews();

                    }
                }, 800);

            }
        }
    };

    /**
     * Switches to the source at indexSource as a tap on the source strip does.
     */
    public void changeSource(int indexSource) {
        listenerSourceWidget.onSourceWidgetChanged(indexSource);
    }

    /**
     * Uses indexSourceSeleted set by the listener; it must be a valid index of the app's source
     * list, or get throws IndexOutOfBoundsException.
     */
    void loadSectionsAndNews() {

        if (pgdLoading != null) {
            pgdLoading.dismiss();
        }
        pgdLoading = ProgressDialog.show(this, null, getString(R.string.general_requesting_data));

        ServiceTask svrTask = new ServiceTask(this, new Action[]{new GetSectionsOfSourcesAction(this)});
        svrTask.setCallback(serviceCallbackGetSections);

        Param sourceId = new Param("sourceId", app.getSources().getSources().get(indexSourceSeleted).getId());
        svrTask.execute(sourceId);
    }

    /**
     * Records a news-detail page view with the app's current source id and name, the section id
     * and name of selectedNews, and its id.
     */
    private void trackUrl() {
        TrackUrl.trackPageView(tracker, this, TrackUrl.TrackUrlEnum.NEWS_DETAIL, app.getCurrentSource().getId().toString(),
                app.getCurrentSource().getName(), selectedNews.getSection().getId().toString(), selectedNews.getSection().getName(), selectedNews
                        .getId().toString());
    }

    /**
     * The tracker session is stopped, any loading dialog is closed and AdsSectionStore is cleared
     * before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        tracker.stopSession();
        if (pgdLoading != null) {
            pgdLoading.dismiss();
        }
        AdsSectionStore.clear(this);
        super.onDestroy();
    }

    // Opens the dialog, imageview variation
    public void goToAdsPreloadImage(AdsPreload adsPreload) {
        showDialog("adsPreloadImage", AdImageFragment.newInstance(adsPreload));
    }

    /**
     * Video form of goToAdsPreloadImage, using its own tag so the two dialogs replace only their
     * own kind.
     */
    public void goToAdsPreloadVideo(AdsPreload adsPreload) {
        showDialog("adsPreloadVideo", AdVideoFragment.newInstance(adsPreload));
    }

    /**
     * Any fragment already under this tag is removed in the same transaction before show commits
     * it, so only one dialog per tag is shown.
     */
    public void showDialog(String tag, android.app.DialogFragment fragmentDialog) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        fragmentDialog.show(ft, tag);
    }

    /**
     * Acts only on the dialog field; dialogs from showDialog and showTextDialog are not closed
     * here.
     */
    public void cancelImageDialog() {

        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Builds an alert on the given activity with the app name as title and an OK button that
     * cancels it. The local dialog hides the field, so cancelImageDialog cannot close it.
     */
    public void showTextDialog(final Activity context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(android.R.string.ok), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final Dialog dialog = builder.create();
        dialog.show();

    }

    public void showVideo(Video video) {

        // A media id containing "youtube" is opened directly as a URI by whatever app handles it;
        // other ids are first resolved into playable encodings.
        if (video.getMediaId().contains("youtube")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getMediaId()));
            startActivity(intent);
        } else {
            viewVideoOnline(this, video.getMediaId(), video.getThumb());
        }
    }

    /**
     * The thumbnail is copied onto the VideoResult before goToVideo. A failure only shows a toast.
     */
    private void viewVideoOnline(final Context context, String mediaId, final String thumbnail) {
        GetVideoAction gva = new GetVideoAction(this);
        gva.setMediaIdAndAddParameters(mediaId);
        mTaskVideo = new ServiceTask(this, R.string.general_requesting_data, new Action[]{gva});
        mTaskVideo.setCallback(new AsyncCallback<ServiceResult>() {
            @Override
            public void onSuccess(ServiceResult result) {
                VideoResult videoResult = (VideoResult) result.getResult(0);
                videoResult.setThumbnail(thumbnail);
                goToVideo(videoResult);
            }

            @Override
            public void onFailure(Throwable caught) {
                com.jalrevex.mipais.ui.utils.Dialog.showToast(SourceActivity.this, R.string.market_content_not_available);
            }
        });
        mTaskVideo.execute();
    }

    /**
     * Start the video
     */
    protected void goToVideo(VideoResult videoResult) {

        String url = videoResult.getEncodings().get(0).getUrl(); // pick first available encoding

        // run player
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setDataAndType(Uri.parse(url), "video/*"); // MIME type
        // startActivity throws ActivityNotFoundException if no installed app handles the video
        // type.
        startActivity(intent);
    }

    /**
     * Changes only what the header shows; app.getCurrentSource() stays the same.
     */
    public void setHeaderSource(Source pSource) {
        frHeader.setCurrentSource(pSource);
    }

    public boolean isInterstitialShown() {
        return interstitialShown;
    }

    public void setInterstitialShown() {
        this.interstitialShown = true;
    }

    /**
     * Single-method contract for views that can reload their content.
     */
    public interface IRefreshable {

        public void refresh();
    }

    /**
     * Setting true blocks source strip taps just as an ongoing switch does.
     */
    public void setLoadingSection(boolean bol) {
        this.lodingSection = bol;
    }

    public boolean isLoadingSection() {
        return lodingSection;
    }

    /**
     * Clears fromNot, text, imgUrl and sourceId; sectionId and newId keep their values.
     */
    public void setSourceNotifNulls() {

        fromNot = false;
        text = null;
        imgUrl = null;
        sourceId = null;
    }

}
