/*
 * Holds a guest's first name, title, company, country and url.
 */
package com.bradato.model;

public class Guest
{
	public String	fname;
	public String	title;
	public String	company;
	public String	country;
	public String	url;
}
