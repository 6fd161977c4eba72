package com.jalrevex.mipais.common.services.common;

/**
 * Interface to callback to user.
 */
public interface GoogleCloudInterface {

	/**
	 * Callback called when the registration was success.
	 * 
	 * @param successId
	 *            ID of the registration.
	 */
	void onSuccess(String successId);

	/**
	 * Callback called when the registration was failed.
	 * 
	 * @param e
	 *            description of the error.
	 */
	void onFail(String e);
}
