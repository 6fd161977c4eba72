package com.jalrevex.mipais.common.services.widgets;

import com.jalrevex.mipais.common.model.MarketXml;
import com.jalrevex.mipais.common.services.core.Result;

import org.simpleframework.xml.Root;

/**
 * The exchange rates, read as a {@link MarketXml}.
 * The root is repeated because Simple takes strictness from the class itself.
 */
@Root(name = "XML", strict = false)
public class GetMarketsResult extends MarketXml implements Result {
}
