package com.bradato.model;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class represents the model structure for the Fashion screen
 */
public class Fashion
{
	/**
	 * style is an integer code. The map is not initialised here and may be null.
	 */
	public int									style;
	public HashMap<String, Vector<Photo>>	map;		// ConentDesignID --> Photos
	
}
