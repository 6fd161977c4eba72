/*
 * Marker type with no members that bounds the result type of actions and tasks.
 */
package com.jalrevex.mipais.common.services.core;

public interface Result {
	
	
	
	
}
