/*
 * Declares an action that runs with parameters given either as varargs or as a list.
 */
package com.jalrevex.mipais.common.services.core;

import java.util.List;

public interface Action <R extends Result> {
	R execute (Param... params) throws Exception;
	R execute (List<Param> paramList) throws Exception;
	
}
