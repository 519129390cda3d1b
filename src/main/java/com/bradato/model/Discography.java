/*
 * Holds an album entry: name, description, image name and path, year, label and itunesurl.
 */
package com.bradato.model;

public class Discography
{
	public String	name;
	public String	desc;
	public String	img;
	public String	imgPath;
	public String	year;
	public String	label;
	public String	itunesurl;
}
