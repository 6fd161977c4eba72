/*
 * Maps an XML element with a nested bg element holding r, g and b integer children, and turns
 * those three channels into one packed Android color int.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Color implements Serializable {

	private static final long serialVersionUID = 1688067834271566578L;

	@Root(strict = false)
	private static class RGB implements Serializable {
		private static final long serialVersionUID = 8026998369723639263L;
		@Element
		private int r;
		
		@Element
		private int g;
		
		@Element
		private int b;		
	}
	
	@Element(name = "bg")
	private RGB background;
	
	public int getBackGroundColor(){
		// Adds full alpha to the channels, so r=255, g=0, b=0 gives opaque red.
		return android.graphics.Color.rgb(background.r, background.g, background.b);
	}
}
