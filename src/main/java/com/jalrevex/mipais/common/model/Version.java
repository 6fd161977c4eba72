package com.jalrevex.mipais.common.model;

import com.jalrevex.mipais.common.services.core.Result;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Update information for one platform. The version, mandatory flag, last mandatory version and
 * store URL are all required.
 */
@Root(name = "platform", strict = false)
public class Version implements Result, Serializable {

	private static final long serialVersionUID = 5565395588307810666L;

	@Element(name = "Version")
	private String version;

	/**
	 * Parsed into a primitive boolean, so it can never be null.
	 */
	@Element(name = "Mandatory")
	private boolean mandatory;

	@Element(name = "LastMandatoryVersion")
	private String lastMandatoryVersion;

	@Element(name = "AppStoreUrl")
	private String appStoreUrl;

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * @param mandatory
	 *            the mandatory to set
	 */
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * @return the lastMandatoryVersion
	 */
	public String getLastMandatoryVersion() {
		return lastMandatoryVersion;
	}

	/**
	 * @param lastMandatoryVersion
	 *            the lastMandatoryVersion to set
	 */
	public void setLastMandatoryVersion(String lastMandatoryVersion) {
		this.lastMandatoryVersion = lastMandatoryVersion;
	}

	/**
	 * @return the appStoreUrl
	 */
	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	/**
	 * @param appStoreUrl
	 *            the appStoreUrl to set
	 */
	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
