package com.jalrevex.mipais.common.services.media;

import android.content.Context;
import android.util.Base64;

import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gets the encodings of one video from the video service, with a signed GET request. It takes no
 * params: call {@link #setMediaIdAndAddParameters(String)} before executing it.
 */
public class GetVideoAction extends ServiceAction<VideoResult> {

	// Settings of the video service account (placeholders).
	private static final String ORGANIZATION_ID = "ORGANIZATION_ID";
	private static final String ACCESS_KEY = "ACCESS_KEY";
	private static final String SECRET_KEY = "SECRET_KEY";
	/** Seconds a signed request stays valid. */
	private static final long EXPIRES_IN = 300;

	private String mediaId;
	private String paramsLine;

	/**
	 * @param context the context
	 */
	public GetVideoAction(Context context) {
		super(context, VideoResult.class);
	}

	/**
	 * Sets the video to get and signs the request: HMAC-SHA256 in Base64 of
	 * "get|host|path|params", with the params sorted by name.
	 *
	 * @param mediaId the media id of the video
	 */
	public void setMediaIdAndAddParameters(String mediaId) {
		this.mediaId = mediaId;
		// Keep the params in name order (access_key, expires, primary_use), since the signature
		// covers this exact string. expires is Unix seconds plus 300, so a request made at 1000 s
		// is valid until 1300 s.
		String params = Param.access_key + "=" + ACCESS_KEY
				+ "&" + Param.expires + "=" + (System.currentTimeMillis() / 1000 + EXPIRES_IN)
				+ "&" + Param.primary_use + "=all";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256"));
			// getAction reads mediaId, so the field must be set before this line.
			byte[] signature = mac.doFinal((ServiceConfiguration.BASE_LIMELIGHT_URL_SIGNATURE
					+ getAction() + "|" + params).getBytes("UTF-8"));
			// Base64 can contain '+', '/' and '=', so it is URL encoded for the query. NO_WRAP
			// keeps line breaks out.
			paramsLine = "?" + params + "&" + Param.signature + "="
					+ URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			// A missing algorithm or charset is rethrown as an unchecked error.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getBaseURL() {
		return ServiceConfiguration.BASE_LIMELIGHT_URL;
	}

	@Override
	protected String getAction() {
		return ORGANIZATION_ID + "/media/" + mediaId + "/encodings.xml";
	}

	@Override
	protected String[] getParamsNames() {
		// No named params: the whole query comes from getParamsLine, which is null until
		// setMediaIdAndAddParameters runs.
		return null;
	}

	@Override
	protected String getParamsLine() {
		return paramsLine;
	}

	@Override
	protected String getMethod() {
		return "get";
	}
}
