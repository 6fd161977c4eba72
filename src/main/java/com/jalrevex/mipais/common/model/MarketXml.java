package com.jalrevex.mipais.common.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root wrapper whose only job is to reach the required MONEDAS element.
 */
@Root(name="XML", strict=false)
public class MarketXml {	
	
	@Element(name="MONEDAS")	
	private Markets markets;

	public MarketXml() {
		
	}

	/**
	 * @return the markets
	 */
	public Markets getMarkets() {
		return markets;
	}

	/**
	 * @param markets the markets to set
	 */
	public void setMarkets(Markets markets) {
		this.markets = markets;
	}
	
}
