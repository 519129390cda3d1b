/*
 * Holds one event: title, dates, venue, organizer, category, location and coordinates. Dates and
 * coordinates are kept as text; only id and iconId are ints.
 */
package com.bradato.model;

public class Event
{
	public String	title;
	public String	state;
	public String	beginDate;
	public String	endDate;
	public String	createdOn;
	public String	venueName;
	public String	venueAddress;
	public String	organizerName;
	public String	info;
	public String	category;
	public int		iconId;
	public String	zipCode;
	public String	country;
	public String	headerImg;
	public String	eventBriteId;
	public int		id;
	public String	ticketSales;
	public String	timeZone;
	public String	location;
	public String	city;
	
	public String longitude;
	public String latitude;
}
