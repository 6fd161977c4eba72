package com.jalrevex.mipais.common.utils.twitter;

/**
 * A Twitter access token and its secret.
 */
public class TwitterAuthResult {

	private final String token;
	private final String secret;

	public TwitterAuthResult(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
