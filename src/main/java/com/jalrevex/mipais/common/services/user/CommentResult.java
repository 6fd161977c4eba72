package com.jalrevex.mipais.common.services.user;

import com.jalrevex.mipais.common.services.core.Result;

/**
 * Reply to a posted comment: 0 means posted.
 */
public class CommentResult implements Result {

	/**
	 * Defaults to 0, so a result whose code was never set reads as posted.
	 */
	private int resultCode;
	private String msg;

	/**
	 * @return the result code, 0 when posted
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode the result code
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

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
