/*
 * Holds fixed service URL roots and the version pair that ServiceAction.getParamsLine appends to
 * its query line.
 */
package com.jalrevex.mipais.common.services.core;

/**
 * Global configuration parameters.
 * 
 */
public class ServiceConfiguration {

	public static final String BASE_URL = "http://www.news-site.example/";
	
	public static final String BASE_URL_GALLERY = "http://services.news-site.example/";
	public static final String BASE_URL_THUMB = "http://www.news-site.example";
	public static final String BASE_URL_WS ="formatos/ipad/ws_v3.asp";
	public static final String BASE_URL_INDEX = "formatos/ipad/index3.asp";
	/**
	 * A ready-made name=value pair, added after "?" or "&" without further encoding.
	 */
	public static final String WS_VERSION = "vr=8";
	public static final String BASE_LIMELIGHT_URL="http://api.video.limelight.com/rest/organizations/";
	public static final String BASE_LIMELIGHT_URL_SIGNATURE="get|api.video.limelight.com|/rest/organizations/";
	
	
}
