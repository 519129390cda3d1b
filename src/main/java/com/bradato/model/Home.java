package com.bradato.model;

import java.util.Vector;

/**
 * This class acts as a model class for the Home Screen
 */
public class Home
{
	/**
	 * Vector of images or video
	 */
	public Vector<String>	homeImgsVector			= new Vector<String>();
	/**
	 * Type of background;
	 */
	public String 			backgroundtype;
	/**
	 * Fixed background image/video to be displayed
	 */
	public String			fixedbackground;
	/**
	 * Represents the toplayer image/video. 
	 */
	public String			toplayer;
	
}
