/*
 * Plain holder for one speaker entry: group, image, name, text, image path and company.
 */
package com.bradato.model;

public class Speaker {

	public String group;
	public String img;
	public String name;
	public String text;
	public String imgPath;
	public String company;

}
