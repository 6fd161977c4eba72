package com.jalrevex.mipais.common.services.user;

import com.jalrevex.mipais.common.services.core.Result;

/**
 * Reply to a vote.
 */
public class RateResult implements Result {

	/**
	 * Null until setMsg is called.
	 */
	private String msg;

	/**
	 * @return the message of the server
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg the message of the server
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
