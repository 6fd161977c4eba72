package com.jalrevex.mipais.common.services.core;

import java.util.List;

/**
 * The results of the actions of a {@link ServiceTask}, in the order of the actions.
 */
public class ServiceResult implements Result {

	private List<Result> results;

	/**
	 * @param results the results, in action order
	 */
	public ServiceResult(List<Result> results) {
		// The list is kept as given, not copied.
		this.results = results;
	}

	/**
	 * @param index the position of the action
	 * @return the result of that action
	 */
	public Result getResult(int index) {
		// Throws IndexOutOfBoundsException for an index outside the actions.
		return results.get(index);
	}
}
