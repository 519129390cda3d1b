package com.bradato.model;

/**
 * This class act as the dummy item for the both config/design data
 */
public class Item
{
	/**
	 * Represents the Id from the design data
	 */
	public int		iconid;
	/**
	 * Represents the position in the design data
	 */
	public int		position;
	/**
	 * Represents the Image name 
	 */
	public String	iconimg;
	/**
	 * Represents the icon image path in sdcard
	 */
	public String	iconImgPath;
	/**
	 * Represents the bgimage name 
	 */
	public String	bgimg;
	/**
	 * Represents the title of the Item
	 */
	public String	title;
	/**
	 * Represents the type
	 * (Eg: SCREEN_FAQ, CONTENT_HEADER)
	 */
	public String	type;

	/**
	 * Adds type and title to the default identity string to help with debugging.
	 */
	@Override
	public String toString() 
	{
		return super.toString() + " - " + type + " - " + title;
	}
}
