/*
 * Maps a weather condition block to an id, two image names, an icon id and a day flag, and
 * supplies getters, setters and a toString. Every element is optional, so a missing int keeps 0,
 * the boolean keeps false and the strings stay null. With no @Root, it is read under the element
 * name of the field that holds it, such as the Condicion field of DayForecast.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class WeatherCondition implements Serializable {

	private static final long serialVersionUID = 2448969319134113678L;
    /** The id. */
    @Element(name = "ID", required = false)
    private int id;

    /** The image name. */
    @Element(name = "Imagen", required = false)
    private String imageName;

    /** The image name2. */
    @Element(name = "NombreImagen", required = false)
    private String imageName2;

    /** The id icon. */
    @Element(name = "IDIcono", required = false)
    private int idIcon;

    /** The day condition. */
    @Element(name = "CondicionDia", required = false)
    private boolean dayCondition;
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists all five fields, so a condition parsed with no children prints id=0, idIcon=0,
		// dayCondition=false and null for both names.
		return "WeatherCondition [id=" + id + ", imageName=" + imageName
				+ ", imageName2=" + imageName2 + ", idIcon=" + idIcon
				+ ", dayCondition=" + dayCondition + "]";
	}
	public String getImageName2() {
		return imageName2;
	}
	public void setImageName2(String imageName2) {
		this.imageName2 = imageName2;
	}
	public int getIdIcon() {
		return idIcon;
	}
	public void setIdIcon(int idIcon) {
		this.idIcon = idIcon;
	}
	public boolean isDayCondition() {
		return dayCondition;
	}
	public void setDayCondition(boolean dayCondition) {
		this.dayCondition = dayCondition;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	


}
