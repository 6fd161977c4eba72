/*
 * Reply of the sections request, read by Simple XML from a "sections" root whose child entries
 * fill the list.
 */
package com.jalrevex.mipais.common.services.sources;

import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The sections of a source.
 */
@Root(name = "sections", strict = false)
public class GetSectionsOfSourcesResult implements Result {

	/**
	 * Required by default, so a reply with no section entries fails to parse; there is no empty
	 * list default.
	 */
	@ElementList(inline = true)
	private List<Section> sections;

	/**
	 * @return the sections
	 */
	public List<Section> getSections() {
		return sections;
	}
}
