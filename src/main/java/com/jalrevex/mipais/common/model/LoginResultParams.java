package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * The "parametros" element of the login reply; its content is not used.
 */
@Root(name = "parametros", strict = false)
public class LoginResultParams implements Serializable {

	/**
	 * No fields are mapped; strict = false lets any content inside the element be skipped.
	 */
	private static final long serialVersionUID = 1L;
}
