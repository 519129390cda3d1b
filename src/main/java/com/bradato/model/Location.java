/*
 * Holds a place: name, two address lines, city, postal code, state, country, contact details,
 * images, coordinates and text. Every field is a String.
 */
package com.bradato.model;

public class Location
{
	public String		name;
	public String		address;
	public String		address2;
	public String		city;
	public String		postalcode;
	public String		state;
	public String		country;
	public String		phoneno;
	public String		url;
	public String		email;
	public String		detailimg;
	public String		icon;
	public String		latitude;
	public String		longitude;
	public String		opentaburl;
	public String		text;
}
