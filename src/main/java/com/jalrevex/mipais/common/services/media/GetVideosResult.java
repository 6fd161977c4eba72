package com.jalrevex.mipais.common.services.media;

import com.jalrevex.mipais.common.model.VideoAlbum;
import com.jalrevex.mipais.common.services.core.Result;

import org.simpleframework.xml.Root;

/**
 * The videos of a source, read as a {@link VideoAlbum}.
 * The root is repeated because Simple takes strictness from the class itself.
 */
@Root(name = "videos", strict = false)
public class GetVideosResult extends VideoAlbum implements Result {

	private static final long serialVersionUID = 1L;
}
