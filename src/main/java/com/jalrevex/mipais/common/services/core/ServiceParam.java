/*
 * Declares an empty class with no state or behaviour.
 */
package com.jalrevex.mipais.common.services.core;

public class ServiceParam {

	
}
