package com.jalrevex.mipais;

import android.app.Application;

import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.model.Weather;
import com.jalrevex.mipais.common.services.sources.GetAllSourcesResult;
import com.jalrevex.mipais.common.services.sources.GetZodiacResult;
import com.jalrevex.mipais.common.services.widgets.GetMarketsResult;
import com.jalrevex.mipais.common.utils.ImageDownloader;

/**
 * Application singleton to hold data between activities.
 */
public class MiPaisApplication extends Application {
	
	/**
	 * Public and non-final, so any code can reassign these ids; callers that compare against them
	 * see whatever value was last set.
	 */
	public static Long SOURCE_JALREVEX_ID = 1l;
	public static Long SOURCE_OVACION_ID = 2l;
    
    // Current selected section
    private Section currentSection;
    
    // Current selected source
    private Source currentSource;
    
    // Sources
    private GetAllSourcesResult sources;
    
    // Weather
    private Weather weather;
    
    // Zodiac
    private GetZodiacResult zodiac;
    
    // Stocks (markets)
    private GetMarketsResult exchange;
    
    // Image downloader
    private ImageDownloader imageDownloader = new ImageDownloader();
    
    // Connected user
    private User user;

    /**
     * Gets current source.
     * @return Source
     */
    public Source getCurrentSource() {
		return currentSource;
	}
    
    /**
     * Loads current active source and updates featured news.
     * @param source Current source
     */
    public void loadCurrentSource(Source source) {
		// Assumes sources were already set by loadSources or setSources; null sources throws here
		// after currentSource has already changed.
		this.currentSource = source;
		// Selecting a new source resets the section to its first one, which throws if that source
		// has no sections.
		currentSection = currentSource.getSections().get(0);
		// Featured sections are reloaded for every source, not only the selected one, each from
		// its own section list.
		for (Source s : sources.getSources()) {
			for (Section section : s.getSections()) {
				section.loadFeaturedSection(s.getSections());
			}
		}
	}

	/**
     * Gets current section.
     * @return Section
     */
    public Section getCurrentSection() {
		return currentSection;
	}

	/**
     * Sets current section.
     * @param currentSection
     */
    public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}

	/* Convenience methods */
    
    /**
     * Gets currently featured section for current section.
     * @return Section (featured section)
     */
    public Section getFeaturedSection() {
		// Throws a NullPointerException until a source has been loaded, because currentSection
		// starts null.
		return currentSection.getFeaturedSection();
	}
    
    /**
     * Gets URL featured news for current section.
     * @return URL (featured news)
     */
    public String getFeaturedUrl() {
		return currentSection.getFeaturedUrl();
	}

	/**
	 * Gets sources.
	 * @return GetAllSourcesResult
	 */
	public GetAllSourcesResult getSources() {
		return sources;
	}

	/**
	 * Sets sources.
	 * @param sources
	 */
	public void setSources(GetAllSourcesResult sources) {
		this.sources = sources;
	}
	
	/**
	 * Gets weather.
	 * @return Weather
	 */
	public Weather getWeather() {
		return weather;
	}

	/**
	 * Sets weather.
	 * @param weather
	 */
	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	/**
	 * Gets zodiac.
	 * @return GetZodiacResult
	 */
	public GetZodiacResult getZodiac() {
		return zodiac;
	}

	/**
	 * Sets zodiac.
	 * @param zodiac 
	 */
	public void setZodiac(GetZodiacResult zodiac) {
		this.zodiac = zodiac;
	}
	
	/**
	 * Gets stocks (markets).
	 * @return GetMarketsResult
	 */
	public GetMarketsResult getExchange() {
		return exchange;
	}

	/**
	 * Sets stocks (markets).
	 * @param exchange
	 */
	public void setExchange(GetMarketsResult exchange) {
		this.exchange = exchange;
	}
	
	/**
     * Gets a persistent ImageDownloader object.
     * @return ImageDownloader
     */
    public ImageDownloader getImageDownloader() {
    	return imageDownloader;
    }
    
    /**
     * Gets the logged-in user, or null.
     * @return User
     */
	public User getLoggedUser() {
		return user;
	}

	/**
	 * Sets user.
	 * @param user
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * Order matters: sources must be stored before the loop reads them back, and the first source
	 * and its first section become current, so an empty list throws IndexOutOfBoundsException.
	 */
	public void loadSources(GetAllSourcesResult sources) {
		setSources(sources);
		currentSource = sources.getSources().get(0);
		currentSection = currentSource.getSections().get(0);
		for (Source s : sources.getSources()) {
			for (Section section : s.getSections()) {
				section.loadFeaturedSection(s.getSections());
			}
		}
	}
}
