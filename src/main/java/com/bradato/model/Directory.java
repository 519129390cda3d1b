/*
 * Holds a directory entry's image name and path, title, text and subtext.
 */
package com.bradato.model;

public class Directory
{
	public String	imagePath;
	public String	image;
	public String	title;
	public String	text;
	public String	subtext;

}
