/*
 * Holds a profile entry: image name and path, name, title and text.
 */
package com.bradato.model;

public class Bio
{
	public String imagePath;
	public String image;
	public String name;
	public String title;
	public String text;
}
