package com.bradato.model;

import java.util.Vector;

public class RSVPLocation
{
	/**
	 * Represents the serviceHours of the screen
	 */
	public Vector<ServiceHours>	serviceHours;
	/**
	 * Represents the id of the location
	 */
	public String				id;
	/**
	 * Represents the address1 value of the location
	 */
	public String				address1;
	/**
	 * Represents the address2 value of the location
	 */
	public String				address2;
	/**
	 * Represents the city value of the location
	 */
	public String				city;
	/**
	 * Represents the state value of the location
	 */
	public String				state;
	/**
	 * Represents the zip value of the location
	 */
	public String				zip;
	/**
	 * Represents the country value of the location
	 */
	public String				country;
	/**
	 * Represents the phoneno value of the location
	 */
	public String				phoneno;
	/**
	 * Represents the phone value of the location
	 */
	public String				phone;
	/**
	 * Represents the email value of the location
	 */
	public String				email;
	/**
	 * Represents the website value of the location
	 */
	public String				website;
	/**
	 * Represents the description value of the location
	 */
	public String				description;
	/**
	 * Represents the timezone value of the location
	 */
	public String				timezone;
	/**
	 * Represents the centername value of the location
	 */
	public String				centername;
	/**
	 * Represents the longitude value of the location
	 */
	public String				longitude;
	/**
	 * Represents the latitude value of the location
	 */
	public String				latitude;

	public RSVPLocation()
	{
		serviceHours = new Vector<ServiceHours>();
	}
}
