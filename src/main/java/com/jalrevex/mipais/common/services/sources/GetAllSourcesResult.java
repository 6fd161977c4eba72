package com.jalrevex.mipais.common.services.sources;

import com.jalrevex.mipais.common.model.Source;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The sources; the first one is the default.
 */
@Root(name = "sources", strict = false)
public class GetAllSourcesResult implements Result {

	/**
	 * Required inline list: a reply with no source fails the parse, so a first, default source
	 * always exists.
	 */
	@ElementList(inline = true)
	private List<Source> sources;

	/**
	 * @return the sources
	 */
	public List<Source> getSources() {
		return sources;
	}
}
