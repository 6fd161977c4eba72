package com.jalrevex.mipais.common.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Buy and sell rate of one currency.
 */
@Root(name = "MONEDA", strict = false)
public class Currency {

	/**
	 * Both rates are required and kept as the text sent, not parsed as numbers.
	 */
	@Element(name = "COMPRA")
	private String compra;

	@Element(name = "VENTA")
	private String venta;

	/**
	 * @return the buy rate
	 */
	public String getCompra() {
		return compra;
	}

	/**
	 * @return the sell rate
	 */
	public String getVenta() {
		return venta;
	}
}
