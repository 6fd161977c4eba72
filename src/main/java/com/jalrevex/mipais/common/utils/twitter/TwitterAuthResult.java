package com.jalrevex.mipais.common.utils.twitter;

/**
 * A Twitter access token and its secret.
 */
public class TwitterAuthResult {

	private final String token;
	private final String secret;

	/**
	 * @param token the access token
	 * @param secret its secret
	 */
	public TwitterAuthResult(String token, String secret) {
		// Neither value is checked; nulls are kept as given.
		this.token = token;
		this.secret = secret;
	}

	/**
	 * @return the access token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the token secret
	 */
	public String getSecret() {
		return secret;
	}
}
