package com.facebook.android;

/**
 * Stand-in for the Facebook SDK: an error answered by Facebook.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
