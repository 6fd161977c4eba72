package com.jalrevex.mipais.common.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The currencies, in the order dollar, euro, Argentine peso, real.
 */
@Root(name = "MONEDAS", strict = false)
public class Markets {

	/**
	 * Required inline list: a reply with no MONEDA element fails the parse.
	 */
	@ElementList(inline = true)
	private List<Currency> currencies;

	/**
	 * @return the currencies
	 */
	public List<Currency> getCurrencies() {
		return currencies;
	}
}
