package com.jalrevex.mipais.common.services.core;

/**
 * Base of the results of {@link AbstractAction}.
 */
public abstract class AbstractResult implements Result {
}
