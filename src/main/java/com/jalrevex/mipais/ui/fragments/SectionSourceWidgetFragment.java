/*
 * Builds a row of tappable entries, one per source held by the application, each showing that
 * source's name and colour, and routes each tap by the source's type. Source entries are reported
 * by list position to the OnSourceWidgetChangedListener. Service entries open a weather, zodiac or
 * exchange dialog using data cached on the application. Web entries record a page view and then
 * open the source's rss value in BrowserActivity. setCurrentSource hides the entry for the
 * selected source, and the entry at index 0 starts hidden. Routing and dialog opening cast the
 * host to SourceActivity and use its loading flag.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.Weather;
import com.jalrevex.mipais.common.services.sources.GetZodiacResult;
import com.jalrevex.mipais.common.services.widgets.GetMarketsResult;
import com.jalrevex.mipais.common.utils.TrackUrl;
import com.jalrevex.mipais.ui.activities.BrowserActivity;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class SectionSourceWidgetFragment extends Fragment {

    private MiPaisApplication app;

    private OnSourceWidgetChangedListener listenerSourceWidget;

    /**
     * The container and inflated view.
     */
    private View vgSourceWidgetGenral;
    /**
     * Holds exactly the entries added in loadSourceWidget, in source order. The click handler and
     * setCurrentSource rely on a child's index matching its position in the application's sources
     * list.
     */
    private ViewGroup vgSourceWidget;

    private GoogleAnalyticsTracker tracker;

    private LayoutInflater inflater;

    public void setListenerSourceWidget(OnSourceWidgetChangedListener listenerSourceWidget){
        this.listenerSourceWidget = listenerSourceWidget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        this.vgSourceWidgetGenral = inflater.inflate(R.layout.source_header_source_widget_list_layout, container, false);
        this.vgSourceWidget = (LinearLayout) this.vgSourceWidgetGenral.findViewById(R.id.vgSourceWidget);
        this.app = (MiPaisApplication) getActivity().getApplication();
        loadSourceWidget();
        // The tracker is used only from click handlers and dialog methods, so fetching it after
        // loadSourceWidget is early enough. onDestroy stops its session.
        this.tracker = GoogleAnalyticsTracker.getInstance();
        return this.vgSourceWidgetGenral;
    }

    /**
     * Load del menu Source Widget
     */
    private void loadSourceWidget(){

        // Each entry is inflated without being attached and then added, so children appear in the
        // same order as the sources list.
        for(Source source : this.app.getSources().getSources()){
            View vgItem = this.inflater.inflate(R.layout.source_header_source_widget_item_layout, this.vgSourceWidget, false);
            TextView tvSourceWidgetName = (TextView) vgItem.findViewById(R.id.tvSourceWidgetName);
            tvSourceWidgetName.setText(source.getName());
            ViewGroup vgSourceWidgetColor = (ViewGroup) vgItem.findViewById(R.id.vgSourceWidgetColor);
            vgSourceWidgetColor.setBackgroundColor(source.getBackGroundColor());
            vgItem.setOnClickListener(onClickListenerSourceWidget);
            this.vgSourceWidget.addView(vgItem);
        }

        // Hides the first entry, in the same way setCurrentSource hides the selected index. This
        // needs at least one source, because getChildAt returns null on an empty container.
        this.vgSourceWidget.getChildAt(0).setVisibility(View.GONE);

    }

    private View.OnClickListener onClickListenerSourceWidget = new View.OnClickListener() {

        @Override
        public void onClick(View widgetView) {
            // The tapped view's index in the container is used as its position in the sources
            // list. That holds only while no other children are added to the container.
            int posWidget = vgSourceWidget.indexOfChild(widgetView);

            Source source = app.getSources().getSources().get(posWidget);
            // Types and service names are matched as exact strings. A source of any other type, or
            // a Service with any other type name, is ignored.
            if(source.getType().equals("Source")){
                if(SectionSourceWidgetFragment.this.listenerSourceWidget!=null){
                    SectionSourceWidgetFragment.this.listenerSourceWidget.onSourceWidgetChanged(posWidget);
                }
            }else if(source.getType().equals("Service")){
                if(source.getTypeName().equals("services_weather")){
                    // Every dialog method sets the loading flag to true, so while a dialog or a
                    // section load is in progress, further service taps are dropped.
                    if(!((SourceActivity)getActivity()).isLoadingSection()){
                        SectionSourceWidgetFragment.this.showWeatherDialog();
                    }
                }else if(source.getTypeName().equals("services_zodiac")){
                    if(!((SourceActivity)getActivity()).isLoadingSection()){
                        SectionSourceWidgetFragment.this.showZodiacDialog();
                    }
                }else if(source.getTypeName().equals("services_currency")){
                    if(!((SourceActivity)getActivity()).isLoadingSection()){
                        SectionSourceWidgetFragment.this.showExchangeDialog();
                    }

                }
            }else if(source.getType().equals("Web")){
                TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.WEB);
                SectionSourceWidgetFragment.this.goToBrowserActivity(source.getRss());
            }

        }
    };

    private void openWidget(int widget){
        switch (widget) {
        case 0:
            showExchangeDialog();
            break;
        case 1:
            showWeatherDialog();
            break;
        case 2:
            showZodiacDialog();
            break;
        case 3:
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.BILLBOARD);
            goToBrowserActivity(getString(R.string.url_billboard));
            break;
        case 4:
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.FACEBOOK);
            goToBrowserActivity(getString(R.string.url_facebook));
            break;
        case 5:
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.TWITTER);
            goToBrowserActivity(getString(R.string.url_twitter));
            break;
        }
    }

    /**
     * Makes the first size entries visible, then hides the one at indexSourceSeleted. An index
     * beyond the container's children yields null from getChildAt.
     */
    public void setCurrentSource(int indexSourceSeleted){
        for(int i = 0; i < this.app.getSources().getSources().size(); i++){
            this.vgSourceWidget.getChildAt(i).setVisibility(View.VISIBLE);
        }
        this.vgSourceWidget.getChildAt(indexSourceSeleted).setVisibility(View.GONE);
    }

    /**
     * A null URL opens nothing. Otherwise BrowserActivity receives the URL under the extra key
     * browser_url.
     */
    protected void goToBrowserActivity(String targetUrl){
        if(targetUrl!=null){
            Intent intentBrowser = new Intent(getActivity(), BrowserActivity.class);
            intentBrowser.putExtra("browser_url", targetUrl);
            startActivity(intentBrowser);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the widget keeps its space in the layout and surrounding
     * views do not shift.
     */
    public void showSourceWidget(boolean show){
        this.vgSourceWidgetGenral.setVisibility((show?View.VISIBLE:View.INVISIBLE));
    }

    /**
     * Does nothing until the application holds weather data. Otherwise it marks the activity as
     * loading, records the page view, and in one transaction removes any dialog under the same tag
     * before showing the new one. The transaction is added to the back stack so Back dismisses the
     * dialog. The zodiac and exchange methods below follow the same steps with their own data and
     * tags.
     */
    private void showWeatherDialog(){
        Weather weather = ((MiPaisApplication)getActivity().getApplication()).getWeather();
        if(weather!=null){
            ((SourceActivity)getActivity()).setLoadingSection(true);
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.WEATHER);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("weather_popup");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            WeatherDialogFragment newFragment = new WeatherDialogFragment();
            newFragment.show(ft, "weather_popup");
        }
    }

    private void showZodiacDialog(){
        GetZodiacResult zodiac = ((MiPaisApplication)getActivity().getApplication()).getZodiac();
        if(zodiac!=null){
            ((SourceActivity)getActivity()).setLoadingSection(true);
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.ZODIAC);
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();
            Fragment prevFragment = getFragmentManager().findFragmentByTag(ZodiacDialogFragment.class.getSimpleName());
            if (prevFragment != null) {
                ft.remove(prevFragment);
            }
            ft.addToBackStack(null);
            ZodiacDialogFragment zodiacFragment = new ZodiacDialogFragment();
            zodiacFragment.show(ft, ZodiacDialogFragment.class.getSimpleName());
        }
    }

    private void showExchangeDialog(){
        GetMarketsResult exchange = ((MiPaisApplication)getActivity().getApplication()).getExchange();
        if(exchange!=null){
            ((SourceActivity)getActivity()).setLoadingSection(true);
            TrackUrl.trackPageView(tracker, getActivity(), TrackUrl.TrackUrlEnum.EXCHANGE);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag(ExchangeDialogFragment.class.getSimpleName());
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            ExchangeDialogFragment newFragment = new ExchangeDialogFragment();
            newFragment.show(ft, ExchangeDialogFragment.class.getSimpleName());
        }
    }


    @Override
    public void onDestroy() {
        this.tracker.stopSession();
        super.onDestroy();
    }


    public interface OnSourceWidgetChangedListener {

        public void onSourceWidgetChanged(int newPosition);
    }

}
