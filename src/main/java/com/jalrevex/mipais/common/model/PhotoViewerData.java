package com.jalrevex.mipais.common.model;

/**
 * Not Serializable. The index is a boxed Integer, so it stays null until it is set.
 */
public class PhotoViewerData {
	/**
	 * Instantiates a new photo viewer data.
	 */
	public PhotoViewerData() {

	}

	private Integer	currentIndex;

	/**
	 * Gets the current index.
	 *
	 * @return the currentIndex
	 */
	public Integer getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Sets the current index.
	 *
	 * @param currentIndex the currentIndex to set
	 */
	public void setCurrentIndex(Integer currentIndex) {
		this.currentIndex = currentIndex;
	}

}
