package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A photo of a gallery. Two photos with the same prefix are equal.
 */
@Root(name = "photo", strict = false)
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private String prefix;

	/**
	 * @return the image path, relative to the image host
	 */
	public String getPrefix() {
		return prefix;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null and accepts subclasses.
		if (!(o instanceof Photo))
			return false;
		String p = ((Photo) o).prefix;
		// Two null prefixes count as equal.
		return prefix == null ? p == null : prefix.equals(p);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null prefix hashes to 0, so equal photos fall together in hash sets.
		return prefix == null ? 0 : prefix.hashCode();
	}
}
