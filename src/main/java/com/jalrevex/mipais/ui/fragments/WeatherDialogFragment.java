/*
 * Shows a dialog with the current weather and the next days' forecast for one city, using the
 * Weather object held by the application. InitializeDefaultCountryCity must run first: it sets the
 * shared weather, country and city fields from stored preferences, and loadForecastData,
 * loadCitiesList and setUpAdvertising all read those fields. Tapping a city in the list replaces
 * city and redraws the weather views. A button toggles the ad banner with a slide animation.
 * Cancelling the dialog tells the hosting SourceActivity that loading has ended.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.DayForecast;
import com.jalrevex.mipais.common.model.Forecast;
import com.jalrevex.mipais.common.model.Weather;
import com.jalrevex.mipais.common.model.WeatherCity;
import com.jalrevex.mipais.common.model.WeatherCountry;
import com.jalrevex.mipais.common.model.WeatherData;
import com.jalrevex.mipais.common.utils.Preferences;
import com.jalrevex.mipais.common.utils.ViewsUtils;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.adapters.WeatherCitiesAdapter;
import com.jalrevex.mipais.ui.widget.AutoResizeTextView;

public class WeatherDialogFragment extends DialogFragment  {

	public static final String TAG = "weather_popup";
	private View vg;
	private TextView tvWeatherDegress;
	private ImageView ivStatusImage;
	private AutoResizeTextView tvCity;
	private TextView tvMin;
	private TextView tvMax;
	private TextView tvCountryName;
	private ListView lstCities;
	private TextView tvDew;
	private TextView tvWind;
	private TextView tvHumidity;
	private ViewGroup vgForecast;
	private View btnShowCities;
	/**
	 * Shared selection state, set at creation and changed by city taps; loadForecastData draws
	 * only when all three are non-null.
	 */
	private WeatherCity city;
	private WeatherCountry country;
	private Weather weather;
    /**
     * Number of day rows created once in vgForecast; they show forecast entries 1 to 4, because
     * entry 0 is today and feeds the header values.
     */
    private static final int MAX_NEXT_DAYS_FORECAST = 4;
    private AdvertisingFragment frAdvertising;
    private ViewGroup vgAdvertising;
    private TextView tvMaxLabel;
    private TextView tvMinLabel;
    
    /**
     * Starts true because the banner is visible when the dialog opens; each button click flips it
     * before the animation runs.
     */
    private boolean adVisible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		MiPaisApplication app = (MiPaisApplication)getActivity().getApplication(); 
		// attachToRoot is false because the dialog framework attaches the view that onCreateView
		// returns.
		vg = inflater.inflate(R.layout.weather_popup_layout, container, false);
		frAdvertising = new AdvertisingFragment(getActivity());
		tvWeatherDegress = (TextView)vg.findViewById(R.id.tvWeatherDegress);
		ivStatusImage = (ImageView)vg.findViewById(R.id.ivStatusImage);
		tvCity = (AutoResizeTextView)vg.findViewById(R.id.tvCity);
		tvMin = (TextView)vg.findViewById(R.id.tvMin);
		tvMax = (TextView)vg.findViewById(R.id.tvMax);
		tvMaxLabel = (TextView)vg.findViewById(R.id.tvMaxLabel);
		tvMinLabel = (TextView)vg.findViewById(R.id.tvMinLabel);
		tvCountryName = (TextView)vg.findViewById(R.id.tvCountryName);
		lstCities = (ListView)vg.findViewById(R.id.lstCities);
		tvDew = (TextView)vg.findViewById(R.id.tvDew);
		tvWind = (TextView)vg.findViewById(R.id.tvWind);
		tvHumidity = (TextView)vg.findViewById(R.id.tvHumidity);
		vgForecast = (ViewGroup)vg.findViewById(R.id.vgForecast);	
		btnShowCities = vg.findViewById(R.id.btnShowCities);
		//Advertising 
		vgAdvertising = (ViewGroup)vg.findViewById(R.id.vgAdvertising);
		// Only the banner's view is added here; the ad itself is requested later by
		// setUpAdvertising, and only when advertising data exists.
		vgAdvertising.addView(frAdvertising.initializeView(app,inflater, vgAdvertising));
		
		// Passing vgForecast as root attaches each row as a child, so child i-1 later holds
		// forecast entry i.
		for (int i=0; i< MAX_NEXT_DAYS_FORECAST; i++)
			inflater.inflate(R.layout.home_body_weather_day_forecast_layout, vgForecast);
		
		btnShowCities.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(getClass().getSimpleName(), "btnShowCities Click");
				adVisible = !adVisible;
				showAdvertising(adVisible);
			}
		});
		
		lstCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Log.i(getClass().getSimpleName(), "lstCities Click item pos "+position);
				// The position indexes country.getCities() directly because loadCitiesList builds
				// the adapter from that same list.
				city  = country.getCities().get(position);
				loadForecastData();
			}
		});
		
		// Order matters: the fields must be set before the load calls read them.
		InitializeDefaultCountryCity();
		loadForecastData();
		loadCitiesList(country);
		setUpAdvertising();
		return vg;

	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE removes the dialog title bar; theme 0 keeps the default theme for that
		// style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	
	

	
	/**
	 * Obtiene el objeto Weather y asigna el Country y City por defecto que se
	 * debe mostrar.
	 */
	private void InitializeDefaultCountryCity() {
		 // If the application has no Weather, country and city stay null, so every later load call
		 // does nothing and the layout keeps its defaults.
		 weather = ((MiPaisApplication) getActivity().getApplication()).getWeather();
		 if (weather!=null)
		 {
		     // The saved ids pick the country first, and then a city inside that country.
		     Long countryId = Preferences.getWeatherCountryId(getActivity().getApplicationContext());
		     country = weather.getWeatherCountry(countryId);
		     Long cityId = Preferences.getWeatherCityId(getActivity().getApplicationContext());
		     city = country.getCity(cityId);
		 }
	}

	private void loadForecastData() {
		if (weather!=null && country != null && city != null) {
			WeatherData actualData = city.getActualData();
			tvCity.setText(city.getName().toUpperCase() + " " );
			tvWeatherDegress.setText(actualData.getTemperatureText());
			loadImage(actualData.getConditions().getImageName2(),true,ivStatusImage);
			
			
			// Forecast entry 0 is treated as today: it supplies the header min, max and wind, and
			// loadNextDaysForecast starts at entry 1.
			tvMin.setText(city.getForecast().get(0).getMinTemperatureText());
			tvMax.setText(city.getForecast().get(0).getMaxTemperatureText());
				
			// The labels are made visible only here, once there are values beside them.
			tvMinLabel.setVisibility(View.VISIBLE);
			tvMaxLabel.setVisibility(View.VISIBLE);
			
			tvCountryName.setText(country.getDescription());
			tvDew.setText(actualData.getDewText());
			tvWind.setText(city.getForecast().get(0).getDayForcast().getWindText());
			tvHumidity.setText(actualData.getHumidityText());
			loadNextDaysForecast(city);
		}
	}

	private void loadNextDaysForecast(WeatherCity city) {
		if (city != null) {
			
		    // Example: with 3 entries, rows 1 and 2 are filled from entries 1 and 2, and rows 3
		    // and 4 are hidden.
		    int countlistForecast = city.getForecast().size();
			for (int i = 1; i <=  MAX_NEXT_DAYS_FORECAST; i++) {
                View v = vgForecast.getChildAt(i-1);
				// Every row is made visible again first, because a city shown earlier with fewer
				// days may have hidden it.
				v.setVisibility(View.VISIBLE);
                if (i < countlistForecast) {
					Forecast f  = city.getForecast().get(i);
					DayForecast dayF = f.getDayForcast();
					DayForecast nightF = f.getNightForcast();
					//Forecast day name
					TextView tvDayName = (TextView) v.findViewById(R.id.tvDayName);
					tvDayName.setText(f.getDayName());
					//Forecast Day data 
					ImageView imgDayImageD = (ImageView) v.findViewById(R.id.imgDayImageD);
					TextView tvDayTemperatureD = (TextView) v.findViewById(R.id.tvDayTemperatureD);
					TextView tvDayWindD = (TextView) v.findViewById(R.id.tvDayWindD);
					//image 
					loadImage(dayF.getCondition().getImageName(),false,imgDayImageD);
					// The day half shows the day's maximum temperature and the night half shows
					// its minimum.
					tvDayTemperatureD.setText(f.getMaxTemperatureText());
					tvDayWindD.setText(dayF.getWindText());
					//Forecast Night data 
					ImageView imgDayImageN = (ImageView) v.findViewById(R.id.imgDayImageN);
					TextView tvDayTemperatureN = (TextView) v.findViewById(R.id.tvDayTemperatureN);
					TextView tvDayWindN = (TextView) v.findViewById(R.id.tvDayWindN);
					//image 
					loadImage(nightF.getCondition().getImageName(),false,imgDayImageN);
					tvDayTemperatureN.setText(f.getMinTemperatureText());
					tvDayWindN.setText(nightF.getWindText());
						
				}
				else
				    v.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadCitiesList(WeatherCountry country) {
		if (country != null) {
			WeatherCitiesAdapter adapter = new WeatherCitiesAdapter(getActivity(),country.getCities());
			lstCities.setAdapter(adapter);
		}
	}
	
	/**
	 * Builds the drawable name from a prefix, an optional "big_", and the condition name; for
	 * example "cloudy" with bigSize true gives "draw_weather_status_big_cloudy".
	 */
	private void loadImage(String name, boolean bigSize, ImageView img) {
		String prefix = "draw_weather_status_";
		String s = bigSize ? "big_" : "";
		ViewsUtils.loadImageResourceFromName(getActivity(), prefix+s+name, img);
	}

    /**
     * Setup publicidad
     */
    private void setUpAdvertising() {

        // The banner is requested only when the Weather data carries advertising.
        if ((weather != null && weather.getAdvertising() != null && frAdvertising != null)){
            frAdvertising.loadBannerAd();
        }
    }

    /**
     * Animate advertising
     **/
    private void showAdvertising(boolean visible) {
	
		Animation anim;
        // When showing, the view is made visible before it slides in. When hiding, GONE is set
        // only in onAnimationEnd, so the slide-out can play before the view is removed.
        if (visible) {
        	vgAdvertising.setVisibility(View.VISIBLE);
        	anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right);
        }
        else {
        	anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_right_to_left);
        	anim.setFillEnabled(true);
        	anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					vgAdvertising.setVisibility(View.GONE);
					
				}
			});
        }
        
        vgAdvertising.startAnimation(anim);
    }
    
    @Override
	public void onCancel(DialogInterface dialog) {
    	((SourceActivity)getActivity()).setLoadingSection(false);
		super.onCancel(dialog);
	}
}
