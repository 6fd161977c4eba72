/*
 * Receives an asynchronous outcome: the typed result on success, or the error that occurred.
 */
package com.jalrevex.mipais.common.services.core;

public interface AsyncCallback<R extends Result> {
	
	public void onSuccess (R result);
	
	public void onFailure(Throwable error);
	
}
