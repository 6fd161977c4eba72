package com.jalrevex.mipais.common.services.user;

import com.jalrevex.mipais.common.services.core.Result;

/**
 * Reply to the push registration: 0 means accepted.
 */
public class SendHashResult implements Result {

	/**
	 * Starts at 0, the accepted value, until a code is set.
	 */
	private int returnCode;

	/**
	 * @return the return code, 0 when accepted
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * @param returnCode the return code
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
}
