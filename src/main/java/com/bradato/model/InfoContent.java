/*
 * Holds one info section item: names, description, colours as strings, image, and a displayNow
 * flag.
 */
package com.bradato.model;

public class InfoContent {

	public String sectionTitle;
	public String contentName;
	public String contentDescription;
	public String contentBGColor;
	public String contentTextColor;
	public String imgName;
	public String imgPath;
	public boolean displayNow;
	
}
