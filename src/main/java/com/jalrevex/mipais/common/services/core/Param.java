/*
 * Holds one named parameter value, plus the shared key strings that requests use as parameter
 * names.
 */
package com.jalrevex.mipais.common.services.core;

/**
 * A parameter passed to a configurable component
 * 
 */
public class Param  {
	
	public static final String LISTID = "listId";
	public static final String SECTIONID = "sectionId";
	public static final String SOURCEID = "sourceId";
	public static final String NEWSID = "itemId";
	public static final String SLUG = "slug";
	/**
	 * ACTION and GALLERIES share the key "s", so a param made with either matches both names.
	 */
	public static final String ACTION = "s";
	
	public static final String GCM_HASH = "hash";
	public static final String APP_DEBUG = "appdebug";
	
	// Galleries
	public static final String GALLERIES = "s";
	public static final String GALLETY_ID = "gid";
	
	//Permisos SDs
	public static final String primary_use = "primary_use";
	public static final String access_key = "access_key";
	public static final String expires = "expires";
	public static final String signature = "signature";
	
	//Rest de comentarios
	public static final String COMMENT_NEWS_ID = "nid";
	
	//rateo
	public static final String RATE_USERID = "u";
	/**
	 * Several keys share a string: "nid" for comments and ratings, "u" for rating user and user
	 * name, "c" for rating value and password.
	 */
	public static final String RATE_NEWS_ID = "nid";
	public static final String RATE_VALUE = "c";
	
	//usuarios
	public static final String USER_NAME = "u";
	public static final String USER_PASSWORD = "c";
	
	private String name;
	/**
	 * ServiceAction turns the value into text with String.valueOf, so a null value is sent as
	 * "null".
	 */
	private Object value;

	/**
	 * A null name is allowed, but ServiceAction.addParam then drops the param.
	 */
	public Param(String name, Object value) {
		super();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	
	
	
	
}
