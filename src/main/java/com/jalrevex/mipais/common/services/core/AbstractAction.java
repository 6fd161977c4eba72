/*
 * Adapts varargs execution to the list-based execute, with the result type fixed to
 * AbstractResult.
 */
package com.jalrevex.mipais.common.services.core;

import java.util.Arrays;

public abstract class AbstractAction implements Action<AbstractResult> {
	@Override
	public AbstractResult execute(Param... params) throws Exception {
		return execute(Arrays.asList(params));
	}
}
