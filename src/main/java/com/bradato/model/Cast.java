/*
 * Holds a cast member's name, image name and path, character and text.
 */
package com.bradato.model;

public class Cast
{
	public String	name;
	public String	img;
	public String	imgPath;
	public String	character;
	public String	text;
}
